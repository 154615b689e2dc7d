/*
 * Handles the promote fetch answer. It stores the answer's "key" and its "ads" array in the
 * default preferences, asks AdManager to load each ad's "img" banner, then records the fetch time.
 * DefaultAdManager later reads the stored array to find server ads.
 */
package com.syrania.applock.ad;

import android.preference.PreferenceManager;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.util.HttpClient;
import com.syrania.applock.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the promoted ("business") ads and their key, and prefetches their banners.
 */
final class AdConfigCallback implements HttpClient.Callback {

    final AdConfigManager manager;

    AdConfigCallback(AdConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject data = new JSONObject(body);
            JSONArray ads = data.getJSONArray("ads");
            // Both values are committed before the banner loop, so they stay stored even when a
            // later entry is not a JSON object and the loop throws.
            PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getContext()).edit()
                    .putString("business_key", data.getString("key"))
                    .putString("business_ads", ads.toString()).commit();
            for (int i = 0; i < ads.length(); i++) {
                AdManager.getInstance().loadBanner(ads.getJSONObject(i).optString("img"));
            }
            // Reached only when parsing and the loop finish without a JSONException.
            AdConfigManager.saveLastBusinessTime(manager);
        } catch (JSONException e) {
            LogUtils.d("AdConfig", "bad promote answer: " + e);
        } finally {
            AdConfigManager.resetBusinessFetching(manager, false);
        }
    }

    @Override
    public void onFailure(Exception e) {
        AdConfigManager.resetBusinessFetching(manager, false);
    }
}
