/*
 * Memory helpers for the boost screen. Static methods read the system memory figures through the
 * application context. An instance asks the system to kill the background processes of every
 * package except this app.
 */
package com.syrania.applock.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.syrania.applock.AppLockApplication;

import java.util.List;

/**
 * Reads the device memory and cleans it by killing the other apps' background processes.
 */
final class BoostMemoryInfo {

    private static BoostMemoryInfo instance;

    private final Context context;

    private BoostMemoryInfo(Context context) {
        this.context = context;
    }

    static synchronized BoostMemoryInfo getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept; contexts passed later are ignored.
            instance = new BoostMemoryInfo(context.getApplicationContext());
        }
        return instance;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo() {
        ActivityManager manager = (ActivityManager) AppLockApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }

    static long getTotalMemory() {
        return readMemoryInfo().totalMem;
    }

    /** The memory in use, which a boost may free. */
    static long getCleanableMemory() {
        ActivityManager.MemoryInfo info = readMemoryInfo();
        // Example: 4 GB total and 1.5 GB available give 2.5 GB.
        return info.totalMem - info.availMem;
    }

    static String formatSize(long size) {
        return Formatter.formatFileSize(AppLockApplication.getContext(), size);
    }

    void killBackgroundProcesses() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, in which case there is nothing to kill.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Each package of each process is killed, so a package shared by several processes is
            // asked more than once. The app's own package is skipped.
            for (String pkg : process.pkgList) {
                if (!pkg.equals(context.getPackageName())) {
                    manager.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
