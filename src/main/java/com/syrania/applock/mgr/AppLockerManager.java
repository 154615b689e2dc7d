package com.syrania.applock.mgr;

/**
 * Keeps the time until which the lock stays off.
 */
public final class AppLockerManager {

    private long suspendUntil;

    AppLockerManager() {
    }

    public synchronized void suspendLock(long ms) {
        suspendUntil = System.currentTimeMillis() + ms;
    }

    public synchronized boolean isLockSuspended() {
        return System.currentTimeMillis() < suspendUntil;
    }
}
