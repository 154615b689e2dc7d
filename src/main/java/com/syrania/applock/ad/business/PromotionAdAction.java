/*
 * Works like MarketAdAction but logs under "adcli_promotion". It reuses
 * MarketAdAction.WEB_STORE_URL, so both build the web store address the same way from the package
 * name.
 */
package com.syrania.applock.ad.business;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.sdk.EventLogger;

/**
 * Opens the store page of the KeepSecret promotion.
 */
final class PromotionAdAction implements AdAction {

    private final String name;
    private final String packageName;

    PromotionAdAction(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public void onClick() {
        EventLogger.logEvent(AppLockApplication.getAppContext(), "adcli_promotion", name + "_cli");
        DefaultAdHelper.openMarket(packageName, MarketAdAction.WEB_STORE_URL + packageName);
    }
}
