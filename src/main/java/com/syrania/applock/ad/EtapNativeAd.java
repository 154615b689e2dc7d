/*
 * Etap SDK loader for one placement. loadAd hands over an ad kept from a preload at once;
 * otherwise it starts one request unless one is already in flight. onAdLoaded gives the result to
 * the listener present when it arrives, or keeps it in pendingAd. bindView registers the view of
 * the delivered ad.
 */
package com.syrania.applock.ad;

import android.view.View;

import com.etap.Ad;
import com.etap.EtapLib;
import com.etap.NativeAdListener;

import java.util.HashMap;

/**
 * Loads one native ad from the Etap SDK for its placement. An ad that arrives while nobody waits
 * for it (a preload) is kept for the next loadAd.
 */
public final class EtapNativeAd extends BaseAdHolder implements NativeAdListener {

    private static HashMap<AdPlacement, String> adUnitIds;

    Ad ad;
    Ad pendingAd;
    boolean loading;

    static {
        adUnitIds = new HashMap<>();
        adUnitIds.put(AdPlacement.CHARGE_BANNER, "YOUR_ETAP_CHARGE_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.LOCK_BANNER, "YOUR_ETAP_LOCK_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.OPT_BANNER, "YOUR_ETAP_OPT_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.INTRUDER_BANNER, "YOUR_ETAP_INTRUDER_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.BOOST_BANNER, "YOUR_ETAP_BOOST_BANNER_UNIT_ID");
    }

    public EtapNativeAd(AdPlacement placement) {
        super(placement);
    }

    @Override
    protected final Object getAdUnitId(AdPlacement adPlacement) {
        return adUnitIds.get(adPlacement);
    }

    @Override
    protected final void loadAd() {
        // Example: preload() requests with no listener, and the ad that arrives is kept; a later
        // loadAd(listener) delivers it here synchronously, with no network request.
        if (pendingAd != null && callback != null) {
            Ad loaded = pendingAd;
            pendingAd = null;
            onAdLoaded(loaded);
            return;
        }
        // A request is already in flight. The listener just set by BaseAdHolder.loadAd gets its
        // result, because onAdLoaded reads callback when the result arrives.
        if (loading) {
            return;
        }
        loading = true;
        EtapLib.loadNativeAd((String) adUnitId, this);
    }

    @Override
    public final void onAdLoaded(Ad loaded) {
        loading = false;
        if (callback == null) {
            pendingAd = loaded;
            return;
        }
        ad = loaded;
        callback.onAdResult(true, new AdInfo(loaded), null);
    }

    @Override
    public final void onAdError(String error) {
        // With no listener, an error is dropped and nothing is kept, so the next loadAd requests
        // again.
        loading = false;
        if (callback != null) {
            callback.onAdResult(false, null, null);
        }
    }

    @Override
    protected final void bindView(View view) {
        if (ad != null) {
            ad.registerView(view);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        ad = null;
    }
}
