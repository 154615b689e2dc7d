/*
 * Shows the intruder banner's ad root when its fade-in starts, so the fade is visible rather than
 * animating a hidden view.
 */
package com.syrania.applock.ad.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class IntruderFadeInListener extends AnimatorListenerAdapter {

    final IntruderBannerAd bannerAd;

    IntruderFadeInListener(IntruderBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bannerAd.getAdRoot().setVisibility(View.VISIBLE);
    }
}
