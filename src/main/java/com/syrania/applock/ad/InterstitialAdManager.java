/*
 * Keeps one AdMob interstitial for the whole app and rate-limits it. tryShow shows a loaded ad at
 * most once per 5 minutes. Both tryShow and preload replace and reload the ad when it is not
 * loaded or its last load is over 40 minutes old. The manager is its own AdListener, so load
 * results clear loadInProgress and stamp lastLoadedTime.
 */
package com.syrania.applock.ad;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager extends AdListener {

    private static InterstitialAdManager instance;

    private Application application;
    private InterstitialAd interstitial;
    private boolean loadInProgress = false;
    private long lastShownTime;
    private long lastLoadedTime;

    private InterstitialAdManager(Application application) {
        this.application = application;
    }

    /**
     * creates an interstitial
     */
    private void createInterstitial() {
        interstitial = new InterstitialAd(application);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitial.setAdListener(this);
    }

    /**
     * Only the first call's application is kept; later arguments are not used.
     */
    public synchronized static InterstitialAdManager getInstance(Application application) {
        if (instance == null) {
            instance = new InterstitialAdManager(application);
        }
        return instance;
    }

    public boolean tryShow() {
        if (loadInProgress) {
            return false;
        }

        // at least 5 minutes between two shows
        long time = System.currentTimeMillis();
        if (time - lastShownTime < 5 * 60 * 1000) {
            return false;
        }

        // lastLoadedTime starts at 0, so the first tryShow or preload always takes this branch and
        // creates the interstitial before isLoaded is ever called; 40 minutes is 2,400,000 ms.
        if (time - lastLoadedTime > 4 * 10 * 60 * 1000) {
            // loaded more than 40 minutes ago
            createInterstitial();
            requestAd();
            return false;
        }

        if (interstitial.isLoaded()) {
            interstitial.show();
            lastShownTime = time;
            // A shown interstitial cannot be shown again, so a fresh unloaded one replaces it, and
            // the next tryShow or preload requests its ad.
            createInterstitial();
            return true;
        } else {
            createInterstitial();
            requestAd();
            return false;
        }
    }

    public void preload() {
        if (loadInProgress) {
            return;
        }

        if (System.currentTimeMillis() - lastLoadedTime > 4 * 10 * 60 * 1000) {
            // loaded more than 40 minutes ago
            createInterstitial();
            requestAd();
        } else if (!interstitial.isLoaded()) {
            createInterstitial();
            requestAd();
        }
    }

    private void requestAd() {
        try {
            interstitial.loadAd(new AdRequest.Builder().build());
            // The flag is set only if loadAd returns without throwing. On a throw, a fresh
            // instance replaces this one and the flag stays false.
            loadInProgress = true;
        } catch (Throwable e) {
            // failed to request ad
            createInterstitial();
        }
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        loadInProgress = false;
    }

    @Override
    public void onAdLoaded() {
        loadInProgress = false;
        lastLoadedTime = System.currentTimeMillis();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {

    }
}
