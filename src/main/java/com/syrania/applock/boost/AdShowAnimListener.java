/*
 * Shows the boost screen's ad stub as its reveal animation starts, and marks the ad as shown when
 * the animation ends. onAnimationEnd also runs after a cancel.
 */
package com.syrania.applock.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AdShowAnimListener extends AnimatorListenerAdapter {

    final BoostActivity activity;

    AdShowAnimListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.adStubView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BoostActivity.setAdShown(activity, true);
    }
}
