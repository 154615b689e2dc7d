/*
 * Hides the intruder banner's default background only once its fade-out ends, so it fades fully
 * before it stops taking space in the layout.
 */
package com.syrania.applock.ad.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class IntruderFadeOutListener extends AnimatorListenerAdapter {

    final IntruderBannerAd bannerAd;

    IntruderFadeOutListener(IntruderBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bannerAd.getDefaultBackground().setVisibility(View.GONE);
    }
}
