/*
 * Stores the bitmap from a finished image load in the boost activity's icon field. The URL it
 * reports is ignored.
 */
package com.syrania.applock.boost;

import android.graphics.Bitmap;

import com.syrania.imageloader.ImageLoadListener;

final class IconLoadListener implements ImageLoadListener {

    final BoostActivity activity;

    IconLoadListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(String url, Bitmap bitmap) {
        activity.iconBitmap = bitmap;
    }
}
