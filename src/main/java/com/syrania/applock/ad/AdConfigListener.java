/*
 * Parses the notification fetch answer as a JSON object and passes it to
 * AdConfigManager.handleNotification. The fetch time is recorded only after that call returns
 * without a JSONException.
 */
package com.syrania.applock.ad;

import com.syrania.applock.util.HttpClient;
import com.syrania.applock.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the notification answer to AdConfigManager.handleNotification.
 */
final class AdConfigListener implements HttpClient.Callback {

    final AdConfigManager manager;

    AdConfigListener(AdConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        try {
            AdConfigManager.handleNotification(manager, new JSONObject(body));
            AdConfigManager.saveLastNotiTime(manager);
        } catch (JSONException e) {
            LogUtils.d("AdConfig", "bad notification answer: " + e);
        } finally {
            // resetNotiFetching runs whether parsing succeeded or threw, and onFailure calls it
            // too, so every answer ends with the same call.
            AdConfigManager.resetNotiFetching(manager, false);
        }
    }

    @Override
    public void onFailure(Exception e) {
        AdConfigManager.resetNotiFetching(manager, false);
    }
}
