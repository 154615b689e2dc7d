/*
 * Drives the charging-screen banner inside its container view. It swaps between the ad layout and
 * a default background and logs show and click events. It also slides the container in from the
 * right while it grows from 70% to full size. The container must be a BannerAdView, whose
 * showDefAd decides whether the default background appears when no ad is available.
 */
package com.syrania.applock.ad.business;

import android.animation.AnimatorSet;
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

public final class ChargeBannerAd extends BaseBannerAd {

    private ViewGroup adContainer;
    private BannerAdView bannerView;

    public ChargeBannerAd(ViewGroup adContainer) {
        this.adContainer = adContainer;
        // The cast throws ClassCastException unless the container is a BannerAdView;
        // ChargeBannerView passes itself here.
        bannerView = (BannerAdView) adContainer;
    }

    @Override
    protected final void showDefaultView() {
        getAdRoot().setVisibility(View.GONE);
        // onAdFailed follows the same path: the ad layout is hidden first, and the fallback and
        // animation run only when showDefAd returns true.
        if (bannerView.showDefAd()) {
            getDefaultBackground().setVisibility(View.VISIBLE);
            startEntryAnimation();
        }
    }

    @Override
    protected final boolean showAdView() {
        getDefaultBackground().setVisibility(View.GONE);
        getAdRoot().setVisibility(View.VISIBLE);
        if (adContainer != null) {
            // Hides the ad_banner_fb view when the inflated layout contains one.
            View view = adContainer.findViewById(R.id.ad_banner_fb);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        startEntryAnimation();
        EventLogger
                .logEvent(AppLockApplication.getAppContext(), "adclick",
                        "screen_adshow");
        return false;
    }

    @Override
    protected final void onAdFailed() {
        getAdRoot().setVisibility(View.GONE);
        if (bannerView.showDefAd()) {
            getDefaultBackground().setVisibility(View.VISIBLE);
            startEntryAnimation();
        }
    }

    @Override
    protected final boolean onAdClicked() {
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adclick",
                "screen_cli");
        return false;
    }

    @Override
    protected final AdPlacement getPlacement() {
        return AdPlacement.CHARGE_BANNER;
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
        // This banner has no media view, so callers get null.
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
        // Worked example: a screen width of 1080 and a large width of 960 give a distance of 60.
        // The container starts at x 1020 scaled to 0.7, travels to translation -60 in 500 ms, then
        // moves to 0 while scaling to 1.0.
        int large_width = AppLockApplication.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.fragment_lock_large_banner_out_width);
        int large_height = AppLockApplication.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.fragment_lock_large_banner_out_height);
        int distance = (AppLockApplication.screenWidth - large_width) / 2;
        adContainer.setX(AppLockApplication.screenWidth - distance);
        adContainer.setScaleX(0.7F);
        adContainer.setScaleY(0.7F);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(
                adContainer,
                "translationX",
                AppLockApplication.screenWidth - distance, -distance);
        moveOut.setDuration(500L);

        ObjectAnimator moveIn = ObjectAnimator
                .ofFloat(adContainer, "translationX", -distance, 0.0F);
        ObjectAnimator scale_x = ObjectAnimator.ofFloat(adContainer, "scaleX",
                0.7F, 1.0F);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(adContainer, "scaleY",
                0.7F, 1.0F);
        scale_x.setDuration(500L);
        scale_y.setDuration(500L);

        // The pivot sits on the left edge at half the large height, so the scale-up grows
        // rightwards and evenly up and down.
        adContainer.setPivotX(0.0F);
        adContainer.setPivotY(large_height / 2);

        scale_x.setInterpolator(new DecelerateInterpolator());
        scale_y.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new ChargeAnimationListener(this));
        // moveOut runs first, then moveIn and both scale animators start together when it ends;
        // the whole set waits out a 300 ms start delay.
        animatorSet.play(moveIn).with(scale_x).with(scale_y).after(moveOut);
        animatorSet.setStartDelay(300L);
        animatorSet.start();
    }
}
