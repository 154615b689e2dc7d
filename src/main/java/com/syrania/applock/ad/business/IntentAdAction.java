/*
 * Click handler for an ad backed by an Intent: it logs the click, then either hands an http link
 * to the downloader or launches the intent and briefly suspends the app lock.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.content.Intent;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.mgr.AppLockerManager;
import com.syrania.applock.mgr.ManagerFactory;
import com.syrania.applock.sdk.EventLogger;
import com.syrania.applock.util.NetworkUtils;
import com.syrania.lock.R;
import com.downloader.core.DownloadHelper;

final class IntentAdAction implements AdAction {

    private AdPlacement placement;
    private Intent intent;
    private String sourceName;

    public IntentAdAction(AdPlacement pos, Intent intent, String sourceName) {
        this.placement = pos;
        this.intent = intent;
        this.sourceName = sourceName;
    }

    @Override
    public final void onClick() {
        // Without a placement and an intent, the click does nothing, not even logging.
        if (placement != null && intent != null) {
            Context context = AppLockApplication.getAppContext();
            EventLogger.logEvent(context, "adcli_business", sourceName + "_cli");

            // check if need to download
            String filePathUri = intent.getDataString();
            // A download starts only for an http data URI with the download extra set and a
            // non-empty fpkg package name; otherwise the intent is launched as is.
            if (filePathUri != null && filePathUri.startsWith("http")) {
                boolean download = intent.getBooleanExtra("download", false);
                if (download) {
                    String packageName = intent.getStringExtra("fpkg");
                    if (!NetworkUtils.isEmpty(packageName)) {
                        DownloadHelper.startDownload(packageName, filePathUri,
                                sourceName,
                                context.getString(R.string.update_notify_des));
                        return;
                    }
                }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The lock is suspended for 1000 only after startActivity returns. Any failure to
            // launch or to suspend is swallowed, so a bad intent leaves the click with no visible
            // effect.
            try {
                context.startActivity(intent);
                ((AppLockerManager) ManagerFactory.getManager("mgr_applocker")).suspendLock(1000L);
            } catch (Throwable ignored) {
            }
        }
    }
}
