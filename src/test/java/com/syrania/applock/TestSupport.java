package com.syrania.applock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Robolectric keeps static fields between tests: tests clear the app's singletons after each run
 * so that the next application start begins fresh.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        setStatic("com.syrania.applock.ad.AdManager", "manager", null);
        setStatic("com.syrania.applock.ad.AdConfigManager", "instance", null);
        setStatic("com.syrania.applock.ad.InterstitialAdManager", "instance", null);
        setStatic("com.syrania.applock.boost.BoostMemoryInfo", "instance", null);
        setStatic("com.syrania.applock.boost.BoostActivity", "lastCleanTime", 0L);
    }

    public static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, waiting for background threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
