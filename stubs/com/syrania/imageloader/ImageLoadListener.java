// Stand-in for the maker's image library: the result of one image load (bitmap null on failure).
package com.syrania.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadComplete(String url, Bitmap bitmap);
}
