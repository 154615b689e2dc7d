/*
 * Base of the per-network ad loaders. loadAd records the listener and starts the subclass load.
 * preload does the same with no listener, and release drops the listener before calling destroy.
 */
package com.syrania.applock.ad;

import android.view.View;

/**
 * Loads and binds the native ad of one placement from one ad network.
 */
public abstract class BaseAdHolder {

    protected final AdPlacement placement;
    protected final Object adUnitId;
    protected AdRequestListener callback;

    protected BaseAdHolder(AdPlacement placement) {
        this.placement = placement;
        // Called from the constructor, before subclass fields are set, so implementations must
        // rely only on static data, as EtapNativeAd's map does.
        this.adUnitId = getAdUnitId(placement);
    }

    public void loadAd(AdRequestListener listener, boolean debug) {
        callback = listener;
        loadAd();
    }

    public void preload(boolean debug) {
        loadAd(null, debug);
    }

    public void release() {
        callback = null;
        destroy();
    }

    public void destroy() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected abstract void loadAd();

    protected abstract void bindView(View view);

    protected abstract Object getAdUnitId(AdPlacement placement);
}
