/*
 * Looks in the "business_ads" array stored by AdConfigCallback for the first entry whose "pos"
 * equals the placement code, and turns it into a type 3 AdItem. When nothing is stored, nothing
 * matches or any error occurs, DefaultAdHelper gives the house default instead.
 */
package com.syrania.applock.ad.business;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives a placement its server ad (stored by the promote fetch), else a house default ad.
 */
public final class DefaultAdManager {

    private static DefaultAdManager instance;

    private DefaultAdManager() {
    }

    public static synchronized DefaultAdManager getInstance() {
        if (instance == null) {
            instance = new DefaultAdManager();
        }
        return instance;
    }

    public AdItem getAd(AdPlacement placement) {
        String stored = PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getAppContext())
                .getString("business_ads", null);
        if (stored != null) {
            try {
                JSONArray ads = new JSONArray(stored);
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject data = ads.getJSONObject(i);
                    // Example: for LOCK_BANNER the code is "aal2", so an entry with "pos":"aal2"
                    // matches. Entries that don't match are never read further.
                    if (placement.toString().equals(data.optString("pos"))) {
                        String name = data.optString("name");
                        // parseUri can throw. Any exception here ends the loop, so later entries
                        // are not tried.
                        Intent intent = Intent.parseUri(data.getString("url"), 0);
                        // iconRes 0 makes BannerAdView load imageUrl. The package name comes from
                        // the intent's "fpkg" extra.
                        AdItem ad = new AdItem(3, name, intent.getStringExtra("fpkg"), 0);
                        ad.imageUrl = data.optString("img");
                        ad.action = new IntentAdAction(placement, intent, name);
                        return ad;
                    }
                }
            } catch (Exception e) {
                LogUtils.d("DefaultAdManager", "bad server ad: " + e);
            }
        }
        return DefaultAdHelper.createDefaultAd(placement);
    }
}
