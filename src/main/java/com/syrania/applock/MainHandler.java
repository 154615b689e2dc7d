/*
 * Lazily creates a single Handler on the main looper, so any thread can post work to the UI
 * thread.
 */
package com.syrania.applock;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main looper.
 */
public final class MainHandler {

    private static Handler instance;

    private MainHandler() {
    }

    /**
     * Synchronized, so two threads that call it first cannot create two handlers.
     */
    public static synchronized Handler getInstance() {
        if (instance == null) {
            instance = new Handler(Looper.getMainLooper());
        }
        return instance;
    }
}
