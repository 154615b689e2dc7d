/*
 * Keeps the loaded banner bitmap on the activity for later use; it does not touch any view.
 */
package com.syrania.applock.boost;

import android.graphics.Bitmap;

import com.syrania.imageloader.ImageLoadListener;

final class BannerLoadListener implements ImageLoadListener {

    final BoostActivity activity;

    BannerLoadListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(String url, Bitmap bitmap) {
        activity.bannerBitmap = bitmap;
    }
}
