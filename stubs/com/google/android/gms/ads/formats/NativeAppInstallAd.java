// Stand-in for the Google Mobile Ads SDK: NativeAppInstallAd (a native app-install ad).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final Image icon;
    private final VideoController videoController;

    public NativeAppInstallAd(String headline, String body, String callToAction,
                              List<Image> images, Image icon, boolean hasVideo) {
        super(headline, body, callToAction, images);
        this.icon = icon;
        // Fixed here by the hasVideo argument; the real SDK reports the loaded ad's video.
        this.videoController = new VideoController(hasVideo);
    }

    public Image getIcon() {
        return icon;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
