/*
 * On an Admob load failure, calls resetLoading on the holder and reports failure, with no info and
 * no view, to any waiting listener. The error code is ignored.
 */
package com.syrania.applock.ad;

import com.google.android.gms.ads.AdListener;

final class AdMobLoadListener extends AdListener {

    final AdmobNativeAd holder;

    AdMobLoadListener(AdmobNativeAd holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdmobNativeAd.resetLoading(holder, false);
        if (holder.callback != null) {
            holder.callback.onAdResult(false, null, null);
        }
    }
}
