// Stand-in for the Etap ad SDK (an ad service, not rebuilt): loads answer "no fill" unless a
// test's own call handed an ad for the unit id with putAd. Results arrive on the main looper.
package com.etap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class EtapLib {

    private static final Map<String, Ad> offered = new HashMap<>();
    private static int initCount;

    private EtapLib() {
    }

    public static synchronized void init(Context context, String appKey, EtapAdConfig config) {
        initCount++;
    }

    public static int getInitCount() {
        return initCount;
    }

    /** Test hook: the next load of this unit id delivers the ad. */
    public static synchronized void putAd(String unitId, Ad ad) {
        offered.put(unitId, ad);
    }

    public static synchronized void loadNativeAd(String unitId, final NativeAdListener listener) {
        final Ad ad = initCount > 0 ? offered.remove(unitId) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdError("no fill");
                }
            }
        });
    }
}
