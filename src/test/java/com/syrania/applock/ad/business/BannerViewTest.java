/*
 * Tests the charge, intruder and lock-screen banner views on a real activity. The looper advances
 * by fixed times to cover animations and ad delivery. Each test checks which ad fills the view,
 * the end state of the animation and the logged show and click events. Default ads are steered
 * three ways: DefaultAdHelper's static random is replaced by one that always returns k, preference
 * flags are set, and packages are installed. tearDown restores a fresh Random and resets the
 * singletons.
 */
package com.syrania.applock.ad.business;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.syrania.applock.ad.AdPlacement.CHARGE_BANNER;
import static com.syrania.applock.ad.AdPlacement.LOCK_BANNER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etap.Ad;
import com.etap.EtapLib;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.syrania.applock.AppLockApplication;
import com.syrania.applock.TestSupport;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.lock.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    /**
     * Static, so the replacement Random always reads its latest value.
     */
    static int k;
    Application app = RuntimeEnvironment.getApplication();
    Activity a;

    @Before
    public void setUp() throws Exception {
        // Installed before the activity exists, so any default-ad choice made during setup already
        // uses k.
        TestSupport.setStatic(DefaultAdHelper.class.getName(), "random", new Random() {
            @Override
            public int nextInt(int n) {
                return k;
            }
        });
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.setStatic(DefaultAdHelper.class.getName(), "random", new Random());
    }

    @Test
    public void charge() throws Exception {
        // The AdMob content ad fills the container and hides the default ad. The entry animation
        // ends at full scale with no offset.
        AdLoader.setNextAd(new NativeContentAd("H", "B", "Go", new ArrayList<>(), null));
        ChargeBannerView v = attach(new ChargeBannerView(a));
        ViewGroup root = v.findViewById(R.id.ad_container_rt);
        assertTrue(root.getChildAt(0) instanceof NativeContentAdView);
        assertEquals(VISIBLE, root.getVisibility());
        assertEquals(GONE, v.findViewById(R.id.def_bg).getVisibility());
        assertEquals(1f, v.getScaleX(), 0);
        assertEquals(0f, v.getTranslationX(), 0);
        assertTrue(logged("screen_adshow"));
        root.performClick();
        assertTrue(logged("screen_cli"));

        // detached before its ad arrives: the ad is released, not shown
        AdLoader.setNextAd(new NativeContentAd("H", "B", "Go", new ArrayList<>(), null));
        // Setting the content twice detaches the first banner before the looper runs.
        v = new ChargeBannerView(a);
        a.setContentView(v);
        a.setContentView(new View(a));
        idle(2000);
        assertEquals(GONE, v.findViewById(R.id.ad_container_rt).getVisibility());

        // With these three flags set, the default ad is the keep-secret promotion, and its click
        // opens its store page.
        flags("DefaultAd_batterysaver", "DefaultAd_mvplayer", "DefaultAd_fivestar");
        v = attach(new ChargeBannerView(a));
        clickDefault(v, R.mipmap.keep_secret_promotion);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.atop.secret", i.getDataString());
    }

    @Test
    public void intruder() throws Exception {
        // An Etap ad with a local icon and a local 1200x627 banner, so both images load without
        // network.
        Ad ad = new Ad("T", "D", png("ic_launcher"),
                Collections.singletonMap("1200x627", Collections.singletonList(png("default_ad_mv"))));
        EtapLib.putAd("YOUR_ETAP_INTRUDER_BANNER_UNIT_ID", ad);
        IntruderBannerView v = attach(new IntruderBannerView(a));
        ImageView icon = v.findViewById(R.id.ad_icon_iv);
        ImageView banner = v.findViewById(R.id.ad_banner_iv);
        // Both images load asynchronously, so the test polls for them before checking texts,
        // registration, alpha and events.
        TestSupport.waitUntil(() -> icon.getDrawable() != null && banner.getDrawable() != null);
        assertEquals("T", ((TextView) v.findViewById(R.id.ad_title_tv)).getText().toString());
        assertEquals("D", ((TextView) v.findViewById(R.id.ad_desc_tv)).getText().toString());
        View root = v.findViewById(R.id.ad_container_rt);
        assertSame(root, ad.getRegisteredView());
        assertEquals(VISIBLE, root.getVisibility());
        assertEquals(1f, root.getAlpha(), 0);
        assertEquals(GONE, v.findViewById(R.id.def_bg).getVisibility());
        assertTrue(logged("at_adshow"));
        root.performClick();
        assertTrue(logged("at_cli"));
    }

    @Test
    public void lock() throws Exception {
        AdLoader.setNextAd(new NativeContentAd("H", "B", "Go", new ArrayList<>(), null));
        LockScreenBannerView v = new LockScreenBannerView(a);
        a.setContentView(v);
        // Starts off screen at the screen width and has slid to offset 0 within 1000 ms.
        assertEquals(AppLockApplication.screenWidth, v.getX(), 0);
        idle(1000);
        assertEquals(0f, v.getTranslationX(), 0);
        ViewGroup root = v.findViewById(R.id.ad_container_rt);
        assertTrue(root.getChildAt(0) instanceof NativeContentAdView);
        assertTrue(logged("lock_adshow"));
        root.performClick();
        assertTrue(logged("lock_cli"));

        // disabled; the only draw is the 5-star ad, which the lock banner never shows
        flags("DefaultAd_batterysaver", "DefaultAd_keep_secret");
        prefs().putString("aal2", "off").commit();
        k = 99;
        v = attach(new LockScreenBannerView(a));
        assertEquals(GONE, v.findViewById(R.id.def_bg).getVisibility());

        // With aal2 on and k at 0, the default is the video-player ad. With the store package
        // installed, its intent targets that package.
        prefs().putString("aal2", "on").commit();
        k = 0;
        install("com.android.vending");
        v = attach(new LockScreenBannerView(a));
        clickDefault(v, R.drawable.default_ad_mv);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", i.getPackage());
        assertEquals("market://details?id=com.syrania.videoplayer&referrer=utm_source=batterysaver",
                i.getDataString());
    }

    /**
     * The draw depends on k, the promotion switch, installed packages and flags. With promotion
     * on, the lock draw at k 0 is 0 until the promoted package is installed. CHARGE moves from 0
     * to 4 only once the DefaultAd_privateme flag is set.
     */
    @Test
    public void defaultAdRules() throws Exception {
        assertEquals(4, type(LOCK_BANNER, 0));
        assertEquals(2, type(LOCK_BANNER, 60));
        assertEquals(4, type(CHARGE_BANNER, 60));
        prefs().putString("promotion", "on").commit();
        assertEquals(0, type(LOCK_BANNER, 0));
        install("com.trigtech.privateme");
        assertEquals(4, type(LOCK_BANNER, 0));
        assertEquals(0, type(CHARGE_BANNER, 0));
        flags("DefaultAd_privateme");
        assertEquals(4, type(CHARGE_BANNER, 0));
    }

    private static String png(String name) {
        return "file://" + new File("src/main/res/drawable/" + name + ".png").getAbsolutePath();
    }

    /**
     * Sets k first, so any random choice inside createDefaultAd is fixed.
     */
    private static int type(AdPlacement p, int n) {
        k = n;
        return DefaultAdHelper.createDefaultAd(p).type;
    }

    /**
     * Advancing 2000 ms lets loading and the entry animation finish before the checks.
     */
    private <T extends View> T attach(T v) {
        a.setContentView(v);
        idle(2000);
        return v;
    }

    /**
     * The default ad must be visible and show the expected resource before it is clicked.
     */
    private void clickDefault(View v, int res) {
        View bg = v.findViewById(R.id.def_bg);
        assertEquals(VISIBLE, bg.getVisibility());
        ImageView iv = v.findViewById(R.id.def_iv);
        assertEquals(res, shadowOf(iv.getDrawable()).getCreatedFromResId());
        bg.performClick();
    }

    /**
     * idleFor moves the looper clock forward and runs delayed posts that fall within ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private void flags(String... keys) {
        for (String key : keys) {
            prefs().putBoolean(key, true).commit();
        }
    }

    /**
     * Matched by suffix, because EventLogger writes the category and the action joined by a space.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.endsWith(" " + event)) {
                return true;
            }
        }
        return false;
    }
}
