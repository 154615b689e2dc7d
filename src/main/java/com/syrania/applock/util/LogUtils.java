/*
 * Thin wrappers over the platform debug log. debug runs String.format on its arguments before
 * logging.
 */
package com.syrania.applock.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String format, Object[] args) {
        Log.d(tag, String.format(format, args));
    }
}
