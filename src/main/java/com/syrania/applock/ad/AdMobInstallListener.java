/*
 * Receives a loaded Admob app install ad for its holder and keeps it in nativeAd. When a listener
 * waits, it builds the install view for the CHARGE_BANNER, LOCK_BANNER or OPT_BANNER placement;
 * other placements leave adView unchanged. With no listener, as after a preload, only the ad is
 * kept.
 */
package com.syrania.applock.ad;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

final class AdMobInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    final AdmobNativeAd holder;

    AdMobInstallListener(AdmobNativeAd holder) {
        this.holder = holder;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        AdmobNativeAd.resetLoading(holder, false);
        holder.nativeAd = ad;
        if (holder.callback == null) {
            return;
        }
        if (holder.placement == AdPlacement.CHARGE_BANNER) {
            holder.adView = AdmobNativeAd.createChargeInstallView(holder, ad);
        } else if (holder.placement == AdPlacement.LOCK_BANNER) {
            holder.adView = AdmobNativeAd.createLockInstallView(holder, ad);
        } else if (holder.placement == AdPlacement.OPT_BANNER) {
            holder.adView = AdmobNativeAd.createOptInstallView(holder, ad);
        }
    }
}
