package com.syrania.applock.sdk;

import android.content.Context;

import com.syrania.applock.util.LogUtils;

/**
 * Writes the app's events to the log; no analytics service is linked.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, String category, String action) {
        LogUtils.d("EventLogger", category + " " + action);
    }
}
