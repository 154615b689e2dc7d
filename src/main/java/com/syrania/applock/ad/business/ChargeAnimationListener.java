/*
 * Makes the charge banner's container visible when its animation starts, so the animated view is
 * seen from the first frame instead of staying hidden.
 */
package com.syrania.applock.ad.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ChargeAnimationListener extends AnimatorListenerAdapter {

    final ChargeBannerAd bannerAd;

    ChargeAnimationListener(ChargeBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bannerAd.getAdContainer().setVisibility(View.VISIBLE);
    }
}
