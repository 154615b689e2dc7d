/*
 * Intruder-screen banner that finds its views by id in its container. When an ad arrives it hides
 * the ad_banner_fb view, cross-fades the ad layout in over the default background and logs the
 * impression; clicks are logged too. showDefaultView and onAdFailed are empty, so in those cases
 * the views stay as the layout left them.
 */
package com.syrania.applock.ad.business;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.sdk.EventLogger;
import com.syrania.lock.R;

public final class IntruderBannerAd extends BaseBannerAd {
    private ViewGroup bannerContainer = null;

    public IntruderBannerAd(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @Override
    protected final void showDefaultView() {
    }

    @Override
    protected final boolean showAdView() {
        // if facebook ad, hide ad_choice
        if (this.bannerContainer != null) {
            View adchoice_view = this.bannerContainer.findViewById(R.id.ad_banner_fb);
            if (adchoice_view != null) {
                adchoice_view.setVisibility(View.GONE);
            }
        }

        // The fade-in lasts 500 ms and the fade-out 600 ms. playTogether starts both at once, so
        // the default background keeps fading for 100 ms after the ad is fully opaque. Each
        // listener receives the lifecycle events of its own fade.
        ObjectAnimator adAlpha = ObjectAnimator.ofFloat(getAdRoot(), "alpha", 0.0F, 1.0F);
        adAlpha.setDuration(500L);
        adAlpha.setRepeatCount(0);
        adAlpha.addListener(new IntruderFadeInListener(this));
        ObjectAnimator defAlpha = ObjectAnimator.ofFloat(getDefaultBackground(), "alpha", 1.0F, 0.0F);
        defAlpha.setDuration(600L);
        defAlpha.setRepeatCount(0);
        defAlpha.addListener(new IntruderFadeOutListener(this));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(adAlpha, defAlpha);
        animSet.start();

        EventLogger.logEvent(AppLockApplication.getAppContext(), "adclick", "at_adshow");
        return false;
    }

    @Override
    protected final void onAdFailed() {
    }

    @Override
    protected final boolean onAdClicked() {
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adclick", "at_cli");
        return false;
    }

    @Override
    protected final AdPlacement getPlacement() {
        return AdPlacement.INTRUDER_BANNER;
    }

    @Override
    protected final ViewGroup getAdContainer() {
        return this.bannerContainer;
    }

    @Override
    protected final View getAdRoot() {
        return this.bannerContainer.findViewById(R.id.ad_container_rt);
    }

    @Override
    protected final ImageView getBannerImage() {
        return this.bannerContainer.findViewById(R.id.ad_banner_iv);
    }

    @Override
    protected final ImageView getIconImage() {
        return this.bannerContainer.findViewById(R.id.ad_icon_iv);
    }

    @Override
    protected final TextView getTitleText() {
        return this.bannerContainer.findViewById(R.id.ad_title_tv);
    }

    @Override
    protected final TextView getDescText() {
        return this.bannerContainer.findViewById(R.id.ad_desc_tv);
    }

    @Override
    protected final ViewGroup getMediaContainer() {
        // This banner has no media container, so callers get null.
        return null;
    }

    @Override
    protected final View getDefaultBackground() {
        return this.bannerContainer.findViewById(R.id.def_bg);
    }

    @Override
    protected final ImageView getDefaultImage() {
        return this.bannerContainer.findViewById(R.id.def_iv);
    }
}
