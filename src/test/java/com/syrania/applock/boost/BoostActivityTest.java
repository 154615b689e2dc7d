/*
 * Robolectric tests that build BoostActivity against a shadowed ActivityManager (2048 MB total,
 * 1536 MB free, two running processes) and check the result texts, the ad card, the auto-close
 * timer, the fan animation and the back-press interstitial. Ads come from the stub SDKs:
 * EtapLib.putAd queues one native ad for the next load, and InterstitialAd.setNextFill makes the
 * next interstitial load succeed. setUp runs before each test and moves lastCleanTime out of the
 * 30 s window. Time passes only through idle, which advances the paused main looper, so timers and
 * animations are checked at exact offsets.
 */
package com.syrania.applock.boost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;

import com.etap.Ad;
import com.etap.EtapLib;
import com.google.android.gms.ads.InterstitialAd;
import com.syrania.applock.TestSupport;
import com.syrania.imageloader.assist.RoundedDrawable;
import com.syrania.lock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {
    /**
     * 1 << 20 = 1,048,576 bytes, so every memory figure below is in binary megabytes.
     */
    static final long MB = 1L << 20;
    static final String ICON = url("ic_launcher"), COVER = url("default_ad_wifi");
    Context app = RuntimeEnvironment.getApplication();
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    static String url(String name) {
        return "file://" + new File("src/main/res/drawable/" + name + ".png").getAbsolutePath();
    }

    @Before
    public void setUp() {
        // 2048 − 1536 leaves 512 MB in use, the figure the "Released ... of memory" assertion
        // expects.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 2048 * MB;
        info.availMem = 1536 * MB;
        shadowOf(am).setMemoryInfo(info);
        // One foreign process and one with this app's package, so a test can tell which package
        // was killed.
        shadowOf(am).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("o", 2, new String[]{"com.other"}),
                new RunningAppProcessInfo("me", 1, new String[]{app.getPackageName()})));
        // a real device's uptime is far past the 30 s window
        BoostActivity.lastCleanTime = SystemClock.elapsedRealtime() - 30001;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Runs every task and animation frame that falls due within ms on the main looper, moving its
     * clock forward by that much.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * putAd must run before the activity is built, because the stub hands the ad only to a load
     * made after it and removes it on that load; the unit id must match the activity's.
     */
    BoostActivity boost(Ad ad) throws Exception {
        if (ad != null) {
            EtapLib.putAd("YOUR_ETAP_BOOST_BANNER_UNIT_ID", ad);
        }
        ActivityController<BoostActivity> c = Robolectric.buildActivity(BoostActivity.class).create().start().resume();
        BoostActivity a = c.get();
        // Only an ad with a 1200x627 creative yields a banner bitmap, so only then does the wait
        // below include it.
        boolean cover = ad != null && ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627) != null;
        // idling runs every animation frame at once: the images must be there before the first layout
        TestSupport.waitUntil(() -> ad == null || a.iconBitmap != null && (!cover || a.bannerBitmap != null));
        c.visible();
        // getBackgroundPackage stays null until killBackgroundProcesses is called, so this waits
        // for the clean to happen.
        TestSupport.waitUntil(() -> shadowOf(am).getBackgroundPackage() != null);
        idle(300);
        return a;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    /**
     * An ad with a cover creative: the card is filled, its content layout is registered with the
     * ad, a show event is logged, and the activity stays open until the install button is pressed.
     */
    @Test
    public void boostWithAd() throws Exception {
        Ad ad = new Ad("Name", "A longer description", ICON,
                Collections.singletonMap(Ad.AD_CREATIVE_SIZE_1200x627, Collections.singletonList(COVER)));
        BoostActivity a = boost(ad);
        // the other app was killed, not this one
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        assertEquals(View.VISIBLE, a.adStubView.getVisibility());
        assertEquals("7% memory freed", text(a.titleView));
        assertEquals("Released " + Formatter.formatFileSize(app, 512 * MB) + " of memory", text(a.summaryView));
        assertEquals("Name", text(a.adTitleView));
        assertEquals("A longer description", text(a.adDescView));
        assertEquals(app.getString(R.string.have_a_look), text(a.installButton));
        assertTrue(a.adIconView.getDrawable() instanceof RoundedDrawable);
        assertSame(a.bannerBitmap, ((BitmapDrawable) a.bannerView.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, a.adContentLayout.getVisibility());
        assertSame(a.adContentLayout, ad.getRegisteredView());
        // ShadowLog keeps every Log call, so the tag and exact message must match.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(l -> l.msg.equals("adclick boost_show")));
        idle(3000);
        assertFalse(a.isFinishing());
        a.installButton.performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * No ad is queued, so the stub answers "no fill". Counting the 300 ms idle inside boost, the
     * activity is open at 1300 ms and finishing at 2500 ms after becoming visible.
     */
    @Test
    public void boostWithoutAdClosesAfter2s() throws Exception {
        BoostActivity a = boost(null);
        assertEquals("7% memory freed", text(a.titleView));
        assertEquals(View.GONE, a.nativeAdContainer.getVisibility());
        assertEquals(View.GONE, a.adContentLayout.getVisibility());
        assertEquals(R.drawable.ic_empty_ad_cloud,
                shadowOf(a.adHeaderLayout.getBackground()).getCreatedFromResId());
        idle(1000);
        assertFalse(a.isFinishing());
        idle(1200);
        assertTrue(a.isFinishing());
    }

    /**
     * setup() runs create through visible. The rotation is still 0 at 250 ms and positive at 450
     * ms, so the fan animation's start delay lies between those two times.
     */
    @Test
    public void fanStaysStillUntilTheDelayedSetStarts() {
        BoostActivity a = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle(250);
        assertEquals(0f, a.fanView.getRotation(), 0f);
        idle(200);
        assertTrue(a.fanView.getRotation() > 0f);
    }

    @Test
    public void freedShareCappedAt30AndShownOnlyAfter30s() throws Exception {
        BoostActivity a = boost(null);
        // Right after a boost, showResult gives the best-state texts instead of a freed share.
        BoostActivity.showResult(a);
        assertEquals(app.getString(R.string.boost_best_title), text(a.titleView));
        assertEquals(app.getString(R.string.boost_best_desc), text(a.summaryView));
        // Nothing idles here, so the clock stands still and the gap is exactly 30000 ms, which
        // still counts as inside the window.
        BoostActivity.lastCleanTime = SystemClock.elapsedRealtime() - 30000;
        BoostActivity.showResult(a);
        assertEquals(app.getString(R.string.boost_best_title), text(a.titleView));
        // A gap of 30001 ms is outside the window. 6144 MB of cache against a 2048 MB total would
        // be far above 30%, yet the title shows 30%, the cap.
        BoostActivity.lastCleanTime--;
        a.cachedMemory = 3 * 2048 * MB;
        BoostActivity.showResult(a);
        assertEquals("30% memory freed", text(a.titleView));
    }

    @Test
    public void longNameBecomesDescAndIconIsBlurredWithoutCreative() throws Exception {
        // An ad whose name is longer than its description and that has no creatives.
        BoostActivity a = boost(new Ad("A longer app name", "Short", ICON, null));
        assertEquals("Short", text(a.adTitleView));
        assertEquals("A longer app name", text(a.adDescView));
        Bitmap banner = ((BitmapDrawable) a.bannerView.getDrawable()).getBitmap();
        // Integer division truncates. With a 192 px icon, for example, h = 1728 / 10 = 172 and the
        // width is 516 / 5 = 103.
        int h = a.iconBitmap.getHeight() * 9 / 10;
        assertEquals(h * 3 / 5, banner.getWidth());
        assertEquals(h, banner.getHeight());
        assertEquals(View.VISIBLE, a.bannerContainer.getVisibility());
        a.findViewById(R.id.speed_close_iv).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * shownCount is static and outlives each test, so the checks compare against its value at the
     * start.
     */
    @Test
    public void backShowsPreloadedInterstitialAtMostEvery5Min() throws Exception {
        int shown = InterstitialAd.shownCount;
        InterstitialAd.setNextFill(true);
        ActivityController<BoostActivity> c = Robolectric.buildActivity(BoostActivity.class).setup();
        // Runs the posted load result so that the interstitial counts as loaded before the first
        // back press.
        idle(0);
        c.get().onBackPressed();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertFalse(c.get().isFinishing());
        InterstitialAd.setNextFill(true);
        // A second fill is queued, but the clock has not moved, so the second back press shows
        // nothing and closes the activity.
        c.pause().resume();
        idle(0);
        c.get().onBackPressed();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertTrue(c.get().isFinishing());
    }
}
