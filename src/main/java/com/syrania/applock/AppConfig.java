package com.syrania.applock;

import android.preference.PreferenceManager;

/**
 * Flags from the default preferences, where the ad control fetch stores them.
 */
public final class AppConfig {

    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).getBoolean(key, false);
    }
}
