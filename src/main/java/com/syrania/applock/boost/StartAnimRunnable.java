/*
 * Starts the given animator set whenever it is run, so the start can be handed to anything that
 * runs tasks.
 */
package com.syrania.applock.boost;

import android.animation.AnimatorSet;

final class StartAnimRunnable implements Runnable {

    final BoostActivity activity;
    final AnimatorSet animatorSet;

    StartAnimRunnable(BoostActivity activity, AnimatorSet animatorSet) {
        this.activity = activity;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        animatorSet.start();
    }
}
