// Stand-in for the Google Mobile Ads SDK: AdLoader (loads native ads; no fill unless a test hands one in).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static NativeAd nextAd;

    private final AdListener adListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;

    AdLoader(Builder b) {
        adListener = b.adListener;
        contentListener = b.contentListener;
        installListener = b.installListener;
    }

    /** For tests: the next loadAd delivers this ad (once). */
    public static void setNextAd(NativeAd ad) {
        nextAd = ad;
    }

    /**
     * Unlike the real SDK, no request is sent: only an ad passed to setNextAd is delivered, once,
     * and any other case reports error code 3, the SDK's no-fill code.
     */
    public void loadAd(AdRequest request) {
        final NativeAd ad = nextAd;
        nextAd = null;
        Runnable delivery;
        if (ad instanceof NativeContentAd && contentListener != null) {
            delivery = new Runnable() {
                @Override
                public void run() {
                    contentListener.onContentAdLoaded((NativeContentAd) ad);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            };
        } else if (ad instanceof NativeAppInstallAd && installListener != null) {
            delivery = new Runnable() {
                @Override
                public void run() {
                    installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            };
        } else {
            delivery = new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(3); // 3 = no fill
                    }
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    public static class Builder {
        AdListener adListener;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;

        /**
         * The context and the ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
