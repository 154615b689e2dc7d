/*
 * Global-layout callback that acts only once. It first unregisters itself from the rotating root
 * view's observer, so later layout passes don't repeat the work. It then queues the boost runnable
 * on the background runner and starts the boost animation.
 */
package com.syrania.applock.boost;

import android.view.ViewTreeObserver;

import com.syrania.applock.TaskRunner;

/**
 * On the first layout, starts the boost and its animation.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BoostActivity activity;

    LayoutListener(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.rotateRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TaskRunner.execute(activity.boostRunnable);
        BoostActivity.startBoostAnimation(activity);
    }
}
