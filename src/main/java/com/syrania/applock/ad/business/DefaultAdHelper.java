/*
 * Builds the house ad shown when no network ad is available, and opens store pages for these ads.
 * createDefaultAd walks a fixed type order and drops types disabled in AppConfig or whose app is
 * already installed; the charging banner skips the install check. It then picks one survivor at
 * random with equal weight and builds its AdItem with the matching action. openMarket tries the
 * store app first and falls back to a browser URL.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.syrania.applock.AppConfig;
import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdConfigManager;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.util.LogUtils;
import com.syrania.applock.util.PackageUtils;
import com.syrania.lock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class DefaultAdHelper {

    /**
     * Type order used when promotion is enabled; FALLBACK_ORDER is used otherwise. The order fixes
     * the candidate order and so each type's slot in the weighting.
     */
    private static final int[] PRIMARY_ORDER = { 0, 4, 5, 2, 6, 7 };
    private static final int[] FALLBACK_ORDER = { 4, 6, 2, 7 };
    private static Random random = new Random();

    /**
     * Opens the store details page with a referrer. If the store app is missing or startActivity
     * throws, the fallback URL opens in a browser instead.
     */
    static void openMarket(String packageName, String fallbackUrl) {
        Context context = AppLockApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(Locale.ENGLISH,
                "market://details?id=%s&referrer=utm_source=batterysaver", packageName)));
        // Needed because the application context, not an Activity, starts the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PackageUtils.isInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // fall through to the fallback below
            }
        }
        PackageUtils.openInBrowser(fallbackUrl, context);
    }

    public static AdItem createDefaultAd(AdPlacement placement) {
        Context context = AppLockApplication.getAppContext();
        List<Integer> candidates = new ArrayList<>();
        int[] orderUsed = AdConfigManager.isPromotionEnabled() ? PRIMARY_ORDER
                : FALLBACK_ORDER;
        for (int type : orderUsed) {
            String pkg;
            switch (type) {
            case 0: // PrivateMe
                pkg = "com.trigtech.privateme";
                break;
            case 1: // PowerWifi
                pkg = "com.syrania.i";
                break;
            case 4: // BatterySaver
                pkg = "com.syrania.battery";
                break;
            case 5: // CLONEiT
                pkg = "com.trigtech.cloneit";
                break;
            case 6: // MVPlayer
                pkg = "com.syrania.videoplayer";
                break;
            case 7: // KeepSecret
                pkg = "com.atop.secret";
                break;
            case 2: // 5-star rating
            default:
                pkg = "5star";
            }

            // skip ads already flagged in the config
            AppConfig config = AppConfig.getInstance();
            String adType = "";
            switch (type) {
            case 0:
                adType = "privateme";
                break;
            case 1:
                adType = "wifi";
                break;
            case 4:
                adType = "batterysaver";
                break;
            case 5:
                adType = "cloneit";
                break;
            case 6:
                adType = "mvplayer";
                break;
            case 7:
                adType = "keep_secret";
                break;
            case 2:
                adType = "fivestar";
                break;
            }

            // The config key is DefaultAd_ plus the name chosen above, for example
            // DefaultAd_fivestar for the rating type.
            if (config.getBoolean("DefaultAd_" + adType)) {
                continue;
            }

            // Guards against adding the same type twice, which would give it extra weight.
            boolean exists = candidates.contains(type);

            // The charging banner accepts a type even when its app is installed; other placements
            // accept only apps that are not installed.
            if (!exists && (TextUtils.isEmpty(pkg)
                    || placement == AdPlacement.CHARGE_BANNER
                    || !PackageUtils.isInstalled(context, pkg))) {
                candidates.add(type);
            }
        }

        AdItem ad = null;
        if(!candidates.isEmpty()) {
            List<Pair<Integer, Integer>> weights = new ArrayList<>();
            // Thresholds are cumulative and use an integer share. With 3 candidates the share is
            // 33 and the thresholds are 33, 66 and 100, so the last candidate absorbs the
            // remainder and takes 34 of the 100 draws.
            int weight = 100 / candidates.size();
            for (int i = 0; i < candidates.size(); i++) {
                int type = candidates.get(i);
                if (i == candidates.size() - 1) {
                    weights.add(new Pair<Integer, Integer>(type, 100));
                } else {
                    weights.add(new Pair<Integer, Integer>(type, (i + 1)
                            * weight));
                }
            }
            
            // k is 0..99, and the first candidate whose threshold exceeds k wins; for example, k
            // 70 with thresholds 33, 66 and 100 picks the third.
            int k = random.nextInt(100);
            for (int i = 0; i < candidates.size(); i++) {
                int type = candidates.get(i);
                if (k < weights.get(i).second) {
                    // The charging banner never takes the rating type by draw; it swaps in the
                    // first candidate, which is the rating type only when that type is itself
                    // first.
                    if (placement == AdPlacement.CHARGE_BANNER
                            && type == 2) {
                        type = candidates.get(0);
                    }
                    switch (type) {
                    case 0:
                        ad = new AdItem(type, "PrivateMe",
                                "com.trigtech.privateme",
                                R.drawable.default_ad_privateme);
                        ad.action = new MarketAdAction("PrivateMe", ad.packageName);
                        break;

                    case 1:
                        ad = new AdItem(type, "PowerWifi", "com.syrania.i",
                                R.drawable.default_ad_wifi);
                        ad.action = new MarketAdAction("PowerWifi", ad.packageName);
                        break;

                    case 4:
                        ad = new AdItem(type, "BatterySaver",
                                "com.syrania.battery",
                                R.drawable.default_ad_battery);
                        ad.action = new MarketAdAction("BatterySaver", ad.packageName);
                        break;

                    case 5:
                        ad = new AdItem(type, "CLONEiT",
                                "com.trigtech.cloneit",
                                R.drawable.default_ad_cloneit);
                        ad.action = new MarketAdAction("CLONEiT", ad.packageName);
                        break;

                    case 6:
                        ad = new AdItem(type, "MVPlayer",
                                "com.syrania.videoplayer",
                                R.drawable.default_ad_mv);
                        ad.action = new MarketAdAction("MVPlayer", ad.packageName);
                        break;

                    case 7:
                        ad = new AdItem(type, "KeepSecret",
                                "com.atop.secret",
                                R.mipmap.keep_secret_promotion);
                        ad.action = new PromotionAdAction("KeepSecret", ad.packageName);
                        ad.title = context
                                .getString(R.string.app_promotion_title);
                        ad.description = context
                                .getString(R.string.app_promotion_desc);
                        break;

                    case 2:
                    default:
                        ad = new AdItem(type, "5star", "5star",
                                R.drawable.def_ad_5stars);
                        // The rating ad points at this app's own store page.
                        ad.action = new MarketAdAction("5star", context.getPackageName());
                        break;
                    }
                    break;
                }
            }
        }

        LogUtils.debug("DefaultAdHelper",
                "default ad is: %s", new Object[] { ad });
        // ad is null when every type was filtered out.
        return ad;
    }
}
