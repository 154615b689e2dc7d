/*
 * Lazily creates one shared AppLockerManager under the class lock and returns it for the name
 * mgr_applocker. Any other name, null included, gets null.
 */
package com.syrania.applock.mgr;

/**
 * Hands out the app's managers by name.
 */
public final class ManagerFactory {

    private static AppLockerManager appLockerManager;

    private ManagerFactory() {
    }

    public static synchronized Object getManager(String name) {
        if ("mgr_applocker".equals(name)) {
            if (appLockerManager == null) {
                appLockerManager = new AppLockerManager();
            }
            return appLockerManager;
        }
        return null;
    }
}
