/*
 * Lock-screen banner binding for LOCK_BANNER. The container passed in is both the source of the
 * views, looked up by id on each getter call, and the BannerAdView that renders default ads.
 * Showing the ad or a default ad hides the other view and runs the slide-in, and a failed ad falls
 * back to the default view.
 */
package com.syrania.applock.ad.business;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.sdk.EventLogger;
import com.syrania.lock.R;

/**
 * Lock-screen banner that slides in from the right screen edge, where LockScreenBannerView put
 * it, whenever either the ad or the default view is shown.
 */
public final class LockScreenBannerAd extends BaseBannerAd {

    private ViewGroup adContainer;
    private BannerAdView bannerView;

    public LockScreenBannerAd(ViewGroup adContainer) {
        this.adContainer = adContainer;
        // The container must be a BannerAdView, or this cast throws ClassCastException.
        bannerView = (BannerAdView) adContainer;
    }

    @Override
    protected final void showDefaultView() {
        getAdRoot().setVisibility(View.GONE);
        // When showDefAd returns false, neither view is shown and the container is not animated,
        // so it stays where it was placed.
        if (bannerView.showDefAd()) {
            getDefaultBackground().setVisibility(View.VISIBLE);
            startEntryAnimation();
        }
    }

    @Override
    protected final boolean showAdView() {
        getDefaultBackground().setVisibility(View.GONE);
        getAdRoot().setVisibility(View.VISIBLE);
        startEntryAnimation();
        // Logged once for each shown ad. The false return has no effect in BaseBannerAd.
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adclick", "lock_adshow");
        return false;
    }

    @Override
    protected final void onAdFailed() {
        showDefaultView();
    }

    @Override
    protected final boolean onAdClicked() {
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adclick", "lock_cli");
        return false;
    }

    @Override
    protected final AdPlacement getPlacement() {
        return AdPlacement.LOCK_BANNER;
    }

    @Override
    protected final ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    protected final View getAdRoot() {
        return adContainer.findViewById(R.id.ad_container_rt);
    }

    @Override
    protected final ImageView getBannerImage() {
        return adContainer.findViewById(R.id.ad_banner_iv);
    }

    @Override
    protected final ImageView getIconImage() {
        return adContainer.findViewById(R.id.ad_icon_iv);
    }

    @Override
    protected final TextView getTitleText() {
        return adContainer.findViewById(R.id.ad_title_tv);
    }

    @Override
    protected final TextView getDescText() {
        return adContainer.findViewById(R.id.ad_desc_tv);
    }

    @Override
    protected final ViewGroup getMediaContainer() {
        return null;
    }

    @Override
    protected final View getDefaultBackground() {
        return adContainer.findViewById(R.id.def_bg);
    }

    @Override
    protected final ImageView getDefaultImage() {
        return adContainer.findViewById(R.id.def_iv);
    }

    private void startEntryAnimation() {
        // Animates from the current offset to 0 over 500 ms, slowing at the end. From an offset of
        // 1080 pixels it ends flush at 0; at 0 already, nothing moves. Each call starts a fresh
        // animator from wherever the container currently sits.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(adContainer, "translationX",
                adContainer.getTranslationX(), 0.0F);
        slideIn.setDuration(500L);
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.start();
    }
}
