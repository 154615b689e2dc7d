package com.syrania.applock.boost;

/**
 * Keeps the memory in use before cleaning, then kills the background processes.
 */
final class BoostRunnable implements Runnable {

    final BoostActivity activity;

    BoostRunnable(BoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cachedMemory = BoostMemoryInfo.getCleanableMemory();
        activity.memoryInfo.killBackgroundProcesses();
    }
}
