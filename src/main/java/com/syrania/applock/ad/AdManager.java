/*
 * Chooses between two native ad sources for each placement, keeps one reusable loader per
 * placement and source, and later binds the loader that was last used to a view. requestAd or
 * requestAdWithMode picks the source, records it in shownState, then creates or reuses the
 * matching holder and starts loading. showAd reads shownState to find the holder to bind, and
 * releaseAd releases both holders and clears the state. All state lives in one lazily created
 * instance, and initEtapAds initializes the Etap library once and preloads the lock-screen banner
 * into the same cache that requestAd reuses.
 */
package com.syrania.applock.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.util.NetworkUtils;
import com.syrania.imageloader.DisplayOptions;
import com.syrania.imageloader.DisplayOptionsBuilder;
import com.syrania.imageloader.ImageLoader;
import com.etap.Ad;
import com.etap.EtapAdConfig;
import com.etap.EtapLib;

import java.util.HashMap;
import java.util.Random;

public final class AdManager {
    private static AdManager manager;
    private final DisplayOptions displayOptions;
    private boolean initialized;
    private int weight;
    /**
     * Percentage of non-banner requests that requestAd routes to the Etap source; it is read from
     * preferences and is never negative.
     */
    private int batmobiThreshold;
    private boolean debugFlag;
    /**
     * Etap holders keyed by placement, reused across requests so each placement has at most one
     * Etap holder.
     */
    private HashMap<AdPlacement, BaseAdHolder> loaderCache;
    /**
     * Admob holders keyed by placement, the counterpart of loaderCache for the default source.
     */
    private HashMap<AdPlacement, BaseAdHolder> defaultLoaderCache;
    // 0: loaderCache, 1: defaultLoaderCache, -1: none
    private HashMap<AdPlacement, Integer> shownState;
    /**
     * Loads per placement counted by requestAdWithMode; requestAd resets the entry to 0, which
     * allows one more load.
     */
    private HashMap<AdPlacement, Integer> requestCounts;
    private Random random;

    private AdManager() {
        this.initialized = false;
        this.weight = 100;
        this.batmobiThreshold = 0;
        this.debugFlag = false;
        this.loaderCache = new HashMap<>();
        this.defaultLoaderCache = new HashMap<>();
        this.shownState = new HashMap<>();
        this.requestCounts = new HashMap<>();
        this.random = new Random();
        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4.
        this.displayOptions = new DisplayOptionsBuilder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.loadPreferences();
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls build a single instance, whose
     * constructor reads preferences through the application context.
     */
    public static synchronized AdManager getInstance() {
        if (manager == null) {
            manager = new AdManager();
        }
        return manager;
    }

    protected final void loadPreferences() {
        // A missing key yields -1, which is clamped to 0, so requestAd then sends no non-banner
        // request to Etap.
        int threshold = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getAppContext()).
                getInt("batmobi", -1);
        if (threshold < 0) {
            threshold = 0;
        }
        this.batmobiThreshold = threshold;
        this.weight = 100;
    }

    public final synchronized void requestAd(final AdPlacement placement, final AdRequestListener requestListener) {
        boolean useEtap;
        BaseAdHolder holder;
        this.requestCounts.put(placement, 0);
        if (placement != AdPlacement.INTRUDER_BANNER && placement != AdPlacement.BOOST_BANNER) {
            // nextInt(100) yields 0..99, so a threshold of 30 picks Etap for 30 of the 100 values,
            // 0 never picks it and 100 or more always does.
            useEtap = this.random.nextInt(100) < this.batmobiThreshold;
        } else {
            // The intruder and boost banners are always served by Etap, whatever the threshold.
            useEtap = true;
        }

        if (useEtap) {
            // Recording the source before loading lets showAd bind from the same cache later.
            this.shownState.put(placement, 0);
            holder = this.loaderCache.get(placement);
            if (holder == null) {
                holder = new EtapNativeAd(placement);
                this.loaderCache.put(placement, holder);
            }
            holder.loadAd(requestListener, this.debugFlag);
        } else {
            this.shownState.put(placement, 1);
            holder = this.defaultLoaderCache.get(placement);
            if (holder == null) {
                holder = new AdmobNativeAd(placement);
                this.defaultLoaderCache.put(placement, holder);
            }
            holder.loadAd(requestListener, this.debugFlag);
        }
    }

    public final void showAd(AdPlacement placement, View view) {
        // A placement that was never requested has no entry and falls to -1, so nothing is bound.
        switch (shownState.get(placement) != null ? shownState.get(placement) : -1) {
            case 0:
                BaseAdHolder etapHolder = loaderCache.get(placement);
                if (etapHolder == null) {
                    break;
                }
                etapHolder.bindView(view);
                break;
            case 1:
                BaseAdHolder admobHolder = defaultLoaderCache.get(placement);
                if (admobHolder == null) {
                    break;
                }
                admobHolder.bindView(view);
                break;
            default:
                break;
        }
    }

    public final void releaseAd(AdPlacement adPlacement) {
        BaseAdHolder baseAdHolder = this.loaderCache.get(adPlacement);
        if (baseAdHolder != null) {
            baseAdHolder.release();
        }
        baseAdHolder = defaultLoaderCache.get(adPlacement);
        if (baseAdHolder != null) {
            baseAdHolder.release();
        }
        // Holders stay in the caches for reuse; only the state is cleared, so showAd binds nothing
        // until the next request.
        shownState.put(adPlacement, -1);
    }

    /**
     * Loads at most once per placement until requestAd resets its count, and returns false when it
     * skips the load. Mode 0 uses Admob and is refused for the intruder and boost banners. Mode 1
     * uses Etap. Any other mode counts the request and returns true without loading.
     */
    public final boolean requestAdWithMode(AdPlacement adPlacement, AdRequestListener adRequestListener, int mode) {
        boolean showNativeAd = true;
        Integer count = this.requestCounts.get(adPlacement);
        int requestTime;
        if (count == null) {
            requestTime = 0;
        } else {
            requestTime = count;
        }
        if (requestTime > 0) {
            showNativeAd = false;
        } else if (mode == 0 && (adPlacement == AdPlacement.BOOST_BANNER || adPlacement == AdPlacement.INTRUDER_BANNER)) {
            showNativeAd = false;
        } else {
            this.requestCounts.put(adPlacement, requestTime + 1);
            BaseAdHolder holder;
            if (mode == 0) {
                this.shownState.put(adPlacement, 1);
                holder = this.defaultLoaderCache.get(adPlacement);
                if (holder == null) {
                    holder = new AdmobNativeAd(adPlacement);
                    this.defaultLoaderCache.put(adPlacement, holder);
                }
                holder.loadAd(adRequestListener, debugFlag);
            } else if (mode == 1) {
                this.shownState.put(adPlacement, 0);
                holder = this.loaderCache.get(adPlacement);
                if (holder == null) {
                    holder = new EtapNativeAd(adPlacement);
                    this.loaderCache.put(adPlacement, holder);
                }
                holder.loadAd(adRequestListener, debugFlag);
            }
        }
        return showNativeAd;
    }

    /**
     * The body runs only once, because the initialized flag is checked and set under the instance
     * lock, so repeated calls never initialize the library twice.
     */
    public final synchronized void initEtapAds() {
        if (!initialized) {
            Context context = AppLockApplication.getAppContext();
            EtapAdConfig etapAdConfig = new EtapAdConfig();
            etapAdConfig.setAdsNum(50);
            etapAdConfig.setCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
            etapAdConfig.setChannel("YOUR_ETAP_CHANNEL");
            EtapLib.init(context, "YOUR_ETAP_APP_KEY", etapAdConfig);
            initialized = true;
            final AdPlacement adPlacement = AdPlacement.LOCK_BANNER;
            // The preloaded lock-banner holder goes into loaderCache, so a later Etap request for
            // that placement reuses it.
            BaseAdHolder holder = this.loaderCache.get(adPlacement);
            if (holder == null) {
                holder = new EtapNativeAd(adPlacement);
                this.loaderCache.put(adPlacement, holder);
            }
            holder.preload(this.debugFlag);
        }
    }

    protected final void loadBanner(String url) {
        // Prefetches the image into the caches configured above; no listener is passed, so the
        // result is not reported.
        if (!NetworkUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, displayOptions, null);
        }
    }
}
