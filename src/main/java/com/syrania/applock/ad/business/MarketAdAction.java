/*
 * Click action of a house ad. It logs "<name>_cli" under "adcli_default", then calls
 * DefaultAdHelper.openMarket with the package and with the web store address made by appending the
 * package to WEB_STORE_URL.
 */
package com.syrania.applock.ad.business;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.sdk.EventLogger;

/**
 * Opens the store page of a house ad's app.
 */
final class MarketAdAction implements AdAction {

    static final String WEB_STORE_URL = "https://play.google.com/store/apps/details?id=";

    private final String name;
    private final String packageName;

    MarketAdAction(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public void onClick() {
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adcli_default", name + "_cli");
        DefaultAdHelper.openMarket(packageName, WEB_STORE_URL + packageName);
    }
}
