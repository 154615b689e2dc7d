/*
 * Takes the boost screen's ad result. Only a success that carries AdInfo is kept, and it starts
 * loading the ad's images; failures and view-only results are ignored.
 */
package com.syrania.applock.boost;

import android.view.View;

import com.syrania.applock.ad.AdInfo;
import com.syrania.applock.ad.AdRequestListener;

final class AdLoadListener implements AdRequestListener {

    final BoostActivity activity;

    AdLoadListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdResult(boolean success, AdInfo info, View view) {
        if (success && info != null) {
            activity.nativeAdData = info;
            BoostActivity.loadAdImages(activity);
        }
    }
}
