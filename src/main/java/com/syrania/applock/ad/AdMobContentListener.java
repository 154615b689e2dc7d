/*
 * Receives a loaded Admob content ad for its holder and keeps it in nativeAd. When a listener
 * waits, it builds the view for the CHARGE_BANNER, LOCK_BANNER or OPT_BANNER placement; other
 * placements leave adView unchanged. With no listener, as after a preload, only the ad is kept.
 */
package com.syrania.applock.ad;

import com.google.android.gms.ads.formats.NativeContentAd;

final class AdMobContentListener implements NativeContentAd.OnContentAdLoadedListener {

    final AdmobNativeAd holder;

    AdMobContentListener(AdmobNativeAd holder) {
        this.holder = holder;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        AdmobNativeAd.resetLoading(holder, false);
        holder.nativeAd = ad;
        if (holder.callback == null) {
            return;
        }
        if (holder.placement == AdPlacement.CHARGE_BANNER) {
            holder.adView = AdmobNativeAd.createChargeContentView(holder, ad);
        } else if (holder.placement == AdPlacement.LOCK_BANNER) {
            holder.adView = AdmobNativeAd.createLockContentView(holder, ad);
        } else if (holder.placement == AdPlacement.OPT_BANNER) {
            holder.adView = AdmobNativeAd.createOptContentView(holder, ad);
        }
    }
}
