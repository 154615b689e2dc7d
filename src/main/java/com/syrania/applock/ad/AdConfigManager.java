/*
 * Keeps ad-related switches and fetch timestamps in the app's default SharedPreferences, and
 * starts up to three HTTP fetches through HttpClient: ad control, promotion and notification.
 * requestAds sets a per-fetch flag before each request and passes this instance to the callback
 * object. The static helpers take the manager, so code outside the instance can clear a flag,
 * stamp the matching time, or hand a notification payload to handleNotification.
 * handleNotification then queues an AdNotificationTask on TaskRunner.
 */
package com.syrania.applock.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.TaskRunner;
import com.syrania.applock.util.HttpClient;
import com.syrania.applock.util.NetworkUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class AdConfigManager {

    private static AdConfigManager instance;

    private static final String[] adTypes = new String[]{"aal1", "aal2", "aal3", "aal4", "aal5"};

    /**
     * Set by requestAds just before its request and cleared only by resetAdFetching; while true,
     * ad-control fetches are skipped. The two flags below follow the same rule for the promotion
     * and notification fetches.
     */
    boolean fetchingAd = false;
    boolean fetchingBusiness = false;
    boolean fetchingNoti = false;

    /**
     * Stamps last_noti_time, which requestAds checks against its 4-hour window; the manager
     * argument is not used.
     */
    static void saveLastNotiTime(AdConfigManager manager) {
        PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).edit()
                .putLong("last_noti_time", System.currentTimeMillis()).apply();
    }

    // shows the notification only when its key differs from the last one stored
    static void handleNotification(AdConfigManager manager, JSONObject data) {
        // Both sides default to the literal string "null", so a payload without a key shows
        // nothing while no key is stored. With "a" stored, a payload key of "b" is saved and
        // queued, and a repeat of "b" is dropped.
        String savedKey = getNotiKey();
        String key = data.optString("key", "null");
        if (!key.equals(savedKey)) {
            // The key is saved before the task runs, so a payload that AdNotificationTask later
            // rejects is not retried for that key.
            PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).edit()
                    .putString("noti_key", key).apply();
            TaskRunner.execute(new AdNotificationTask(manager, data));
        }
    }

    /**
     * Clears fetchingNoti so the next requestAds may start a notification fetch; returns false
     * whatever the argument.
     */
    static boolean resetNotiFetching(AdConfigManager manager, boolean value) {
        manager.fetchingNoti = false;
        return false;
    }

    static void saveLastBusinessTime(AdConfigManager manager) {
        PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).edit()
                .putLong("last_business_time", System.currentTimeMillis()).apply();
    }

    static boolean resetBusinessFetching(AdConfigManager manager, boolean value) {
        manager.fetchingBusiness = false;
        return false;
    }

    static void saveLastFetchTime(AdConfigManager manager) {
        PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).edit()
                .putLong("last_fetch_time", System.currentTimeMillis()).apply();
    }

    static boolean resetAdFetching(AdConfigManager manager, boolean value) {
        manager.fetchingAd = false;
        return false;
    }

    private AdConfigManager() {
    }

    public synchronized static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * An absent or empty value is decided once and written back: "on" when the placement's
     * toString matches an entry of adTypes, otherwise "off". For example, nothing stored for
     * "aal3" stores "on" and returns true. Any stored value other than "off" counts as enabled.
     */
    public static boolean isEnabled(AdPlacement adPlacement) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext());
        String placement = adPlacement.toString();
        String enabled = prefs.getString(placement, null);
        if (enabled == null || enabled.isEmpty()) {
            for (String adType : adTypes) {
                if (adType.equals(placement)) {
                    prefs.edit().putString(placement, "on").apply();
                    return true;
                }
            }
            prefs.edit().putString(placement, "off").apply();
            return false;
        }
        return !"off".equals(enabled);
    }

    public static boolean isPromotionEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext());
        return "on".equals(prefs.getString("promotion", ""));
    }

    /**
     * Runs three independent checks. Each starts its fetch only if its flag is clear, the network
     * is available and more than 4 hours (14,400,000 ms) have passed since its stored time. A
     * missing time reads as 0, so the first call fetches; Math.abs also lets a stored time more
     * than 4 hours ahead trigger a fetch.
     */
    public void requestAds() {
        if (!fetchingAd && NetworkUtils.isNetworkAvailable(AppLockApplication.getContext())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext());
            long lastFetchTime = prefs.getLong("last_fetch_time", 0);
            if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                // Set before the request, so calls made while it is in flight do not start a
                // duplicate.
                fetchingAd = true;
                String url = String.format(Locale.ENGLISH, "http://api.adservice.example/common/adctl/v1?ai=%s&lo=%s&mi=%s&vc=%d", "YOUR_APP_ID",
                        NetworkUtils.getLocale(), "YOUR_MEDIA_ID", 60);
                HttpClient.getInstance().request(url, new AdFetchCallback(this));
            }
        }

        if (!fetchingBusiness && NetworkUtils.isNetworkAvailable(AppLockApplication.getContext())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext());
            long lastFetchTime = prefs.getLong("last_business_time", 0);
            if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                fetchingBusiness = true;
                String url = String.format(Locale.ENGLISH, "http://api.adservice.example/common/promote/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s", "YOUR_APP_ID",
                        NetworkUtils.getLocale(), "YOUR_MEDIA_ID", 60,
                        NetworkUtils.getLanguage(), prefs.getString("business_key", "null"));
                HttpClient.getInstance().request(url, new AdConfigCallback(this));
            }
        }

        if (!fetchingNoti && NetworkUtils.isNetworkAvailable(AppLockApplication.getContext())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext());
            long lastFetchTime = prefs.getLong("last_noti_time", 0);
            if (Math.abs(System.currentTimeMillis() - lastFetchTime) > 4 * 3600 * 1000) {
                fetchingNoti = true;
                // Sends the stored key from getNotiKey, the same value handleNotification compares
                // against.
                String url = String.format(Locale.ENGLISH, "http://api.adservice.example/common/notification/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s", "YOUR_APP_ID",
                        NetworkUtils.getLocale(), "YOUR_MEDIA_ID", 60,
                        NetworkUtils.getLanguage(), getNotiKey());
                HttpClient.getInstance().request(url, new AdConfigListener(this));
            }
        }
    }

    static String getNotiKey() {
        return PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).getString("noti_key", "null");
    }

}
