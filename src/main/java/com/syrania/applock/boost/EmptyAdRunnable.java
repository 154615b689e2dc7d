/*
 * Closes the boost activity, skipping the call when it is already finishing.
 */
package com.syrania.applock.boost;

final class EmptyAdRunnable implements Runnable {

    final BoostActivity activity;

    EmptyAdRunnable(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
