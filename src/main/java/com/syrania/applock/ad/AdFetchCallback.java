/*
 * Handles the ad control fetch. It copies each top-level key of the JSON answer into the default
 * preferences, where AppConfig.getBoolean reads flags with false as the default. It then makes
 * AdManager reload its preferences and records the fetch time.
 */
package com.syrania.applock.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.util.HttpClient;
import com.syrania.applock.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the ad control answer: every key under its own name in the default preferences, by its
 * JSON type.
 */
final class AdFetchCallback implements HttpClient.Callback {

    final AdConfigManager manager;

    AdFetchCallback(AdConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject data = new JSONObject(body);
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(AppLockApplication.getContext()).edit();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only booleans, whole numbers that fit in an int, and strings are stored.
                // org.json gives larger whole numbers as Long and decimals as Double; those,
                // nested objects, arrays and nulls are all skipped. For {"a":true,"b":3,"c":2.5}
                // only a and b are written.
                Object value = data.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            // commit writes synchronously, so loadPreferences on the next line sees the new
            // values.
            editor.commit();
            AdManager.getInstance().loadPreferences();
            AdConfigManager.saveLastFetchTime(manager);
        } catch (JSONException e) {
            LogUtils.d("AdConfig", "bad adctl answer: " + e);
        } finally {
            AdConfigManager.resetAdFetching(manager, false);
        }
    }

    @Override
    public void onFailure(Exception e) {
        AdConfigManager.resetAdFetching(manager, false);
    }
}
