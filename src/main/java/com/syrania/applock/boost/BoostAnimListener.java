/*
 * Shows the boost result when the boost animation ends, which also happens after the animation is
 * cancelled.
 */
package com.syrania.applock.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BoostAnimListener extends AnimatorListenerAdapter {

    final BoostActivity activity;

    BoostAnimListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BoostActivity.showResult(activity);
    }
}
