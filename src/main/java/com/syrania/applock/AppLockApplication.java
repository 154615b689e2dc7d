package com.syrania.applock;

import android.app.Application;
import android.content.Context;

import com.downloader.core.DownloadHelper;
import com.syrania.applock.ad.AdConfigManager;
import com.syrania.applock.ad.AdManager;
import com.syrania.imageloader.ImageLoader;

/**
 * The app's start: keeps the application context and the screen width, sets up the image loader
 * and the download helper, then starts the ad config fetch and the Etap ads.
 */
public class AppLockApplication extends Application {

    private static Context context;
    public static int screenWidth;

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance().init(context);
        DownloadHelper.init(context);
        AdConfigManager.getInstance().requestAds();
        AdManager.getInstance().initEtapAds();
    }
}
