// Stand-in for the maker's image library: hands every load to Universal Image Loader 1.9.5.
package com.syrania.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrania.imageloader.assist.ImageSize;
import com.syrania.imageloader.core.ImageOptions;

public final class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void init(Context context) {
        loader().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void loadImage(String url, DisplayOptions options, ImageLoadListener listener) {
        loadImage(url, null, options, listener);
    }

    /** Each load gets its own target, so two loads of one URL at a time both complete. */
    public void loadImage(String url, ImageSize size, DisplayOptions options, final ImageLoadListener listener) {
        NonViewAware target = new NonViewAware(size != null ? size : new ImageSize(0, 0), ViewScaleType.CROP);
        loader().displayImage(url, target, options == null ? null : options.options,
                listener == null ? null : new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        listener.onLoadComplete(uri, bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason reason) {
                        listener.onLoadComplete(uri, null);
                    }
                });
    }

    public Bitmap loadImageSync(String url, ImageOptions imageOptions, DisplayOptions options) {
        return loader().loadImageSync(url, imageOptions == null ? null : imageOptions.getTargetSize(),
                options == null ? null : options.options);
    }
}
