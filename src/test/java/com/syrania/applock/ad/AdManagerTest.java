/*
 * Tests how AdManager routes each placement to Etap or AdMob native ads and builds their views.
 * Ads are planted through EtapLib.putAd and AdLoader.setNextAd. The helpers write the stored
 * preference, plant ads and make requests. request drains the main looper so that posted results
 * reach the counting listener L before the assertions. With the stored value 100 the tests expect
 * CHARGE to get its Etap ad; with 0 they expect it not to. tearDown resets the singletons between
 * tests.
 */
package com.syrania.applock.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.etap.Ad;
import com.etap.EtapLib;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.*;
import com.syrania.applock.AppLockApplication;
import com.syrania.applock.TestSupport;
import com.syrania.lock.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    static final AdPlacement CHARGE = AdPlacement.CHARGE_BANNER, LOCK = AdPlacement.LOCK_BANNER,
            INTRUDER = AdPlacement.INTRUDER_BANNER, BOOST = AdPlacement.BOOST_BANNER;
    /**
     * Two distinct drawables, so that assertSame can tell the main image from the icon.
     */
    final Drawable img = new ColorDrawable(1), icon = new ColorDrawable(2);
    /**
     * Target view for showAd. The tests check which ad registered it.
     */
    final View v = new View(AppLockApplication.getContext());

    /**
     * Counts calls and keeps only the last result, so n exposes duplicate or missing deliveries.
     */
    static class L implements AdRequestListener {
        int n; boolean ok; AdInfo info; View view;

        public void onAdResult(boolean s, AdInfo i, View v) {
            n++; ok = s; info = i; view = v;
        }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    static AdManager m() {
        return AdManager.getInstance();
    }

    /**
     * Runs tasks already posted to the main looper. Without it, posted results never reach the
     * listener.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Commits synchronously, then makes the manager reload its preferences so that the next
     * request uses the new value.
     */
    static void batmobi(int b) {
        PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getAppContext()).edit()
                .putInt("batmobi", b).commit();
        m().loadPreferences();
    }

    /**
     * Plants an Etap ad with one 1200x627 creative "c" under the key for placement p. For BOOST
     * the key is YOUR_ETAP_BOOST_BANNER_UNIT_ID.
     */
    static Ad etap(AdPlacement p, String name) {
        Ad ad = new Ad(name, "d", "i", Collections.singletonMap(Ad.AD_CREATIVE_SIZE_1200x627, Arrays.asList("c")));
        EtapLib.putAd("YOUR_ETAP_" + p.name() + "_UNIT_ID", ad);
        return ad;
    }

    static L request(AdPlacement p) {
        L l = new L();
        m().requestAd(p, l);
        idle();
        return l;
    }

    /**
     * Queues the next AdMob ad, requests it and returns the built view, failing if the request did
     * not succeed.
     */
    static View admob(AdPlacement p, NativeAd ad) {
        AdLoader.setNextAd(ad);
        L l = request(p);
        assertTrue(l.ok);
        return l.view;
    }

    /**
     * Content ad whose headline, body, action, image and icon match the values asserted below.
     */
    NativeContentAd content() {
        return new NativeContentAd("H", "B", "Go", Arrays.asList(new NativeAd.Image(img)), new NativeAd.Image(icon));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Drawable image(View v, int id) {
        return ((ImageView) v.findViewById(id)).getDrawable();
    }

    /**
     * An Etap result carries the ad's name and creative, plus the call-to-action "Have a look".
     * showAd registers the target view on that ad. Afterwards a repeat request gets exactly one
     * failed result.
     */
    @Test
    public void etapPath() {
        Ad ad = etap(BOOST, "n");
        L l = request(BOOST);
        assertTrue(l.ok);
        assertEquals("n", l.info.getName());
        assertEquals("c", l.info.getCreative());
        assertEquals("Have a look", l.info.getCallToAction());
        m().showAd(BOOST, v);
        assertSame(v, ad.getRegisteredView());
        l = request(BOOST);
        assertEquals(1, l.n);
        assertFalse(l.ok);
    }

    @Test
    public void admobContent() {
        // Each placement binds the headline, body, action and image into its own layout ids. The
        // lock layout also shows the icon.
        View c = admob(CHARGE, content());
        assertEquals("H", text(c, R.id.admob_charge_headline));
        assertEquals("B", text(c, R.id.admob_charge_des));
        assertEquals("Go", text(c, R.id.admob_charge_action));
        assertSame(img, image(c, R.id.admob_charge_image));
        c = admob(LOCK, content());
        assertEquals("H", text(c, R.id.admob_lock_title_tv));
        assertEquals("B", text(c, R.id.admob_lock_desc_tv));
        assertSame(img, image(c, R.id.admob_lock_banner_iv));
        assertSame(icon, image(c, R.id.admob_lock_icon_iv));
        c = admob(AdPlacement.OPT_BANNER, content());
        assertEquals("H", text(c, R.id.admob_opt_title_tv));
        assertEquals("B", text(c, R.id.admob_opt_mummary_tv));
        assertEquals("Go", text(c, R.id.admob_opt_contentad_action));
        assertSame(img, image(c, R.id.admob_opt_banner_iv));
        // With no new ad queued, the request is expected to fail, and only once.
        L l = request(LOCK);
        assertEquals(1, l.n);
        assertFalse(l.ok);
        // Loading INTRUDER directly must not call the listener again, so n stays 1.
        new AdmobNativeAd(INTRUDER).loadAd(l, false);
        idle();
        assertEquals(1, l.n);
    }

    @Test
    public void admobInstallVideo() {
        // Columns per placement are headline id, media id and image id. For these install ads the
        // media view must show and the static image be gone.
        int[][] ids = {{R.id.admob_charge_headline, R.id.admob_charge_media, R.id.admob_charge_image},
                {R.id.admob_lock_title_tv, R.id.admob_lock_media, R.id.admob_lock_banner_iv},
                {R.id.admob_opt_title_tv, R.id.admob_opt_media, R.id.admob_opt_banner_iv}};
        for (int i = 0; i < 3; i++) {
            // values()[i] relies on the enum listing the CHARGE, LOCK and OPT banners first, in
            // the order of the ids rows.
            View c = admob(AdPlacement.values()[i], new NativeAppInstallAd("H", "B", "Get",
                    Arrays.asList(new NativeAd.Image(img)), new NativeAd.Image(icon), true));
            assertEquals("H", text(c, ids[i][0]));
            assertEquals(View.VISIBLE, c.findViewById(ids[i][1]).getVisibility());
            assertEquals(View.GONE, c.findViewById(ids[i][2]).getVisibility());
            // The lock layout shows the icon where the others show the action text.
            if (i == 1) {
                assertSame(icon, image(c, R.id.admob_lock_icon_iv));
            } else {
                assertEquals("Get", text(c, i == 0 ? R.id.admob_charge_action : R.id.admob_opt_contentad_action));
            }
        }
    }

    @Test
    public void routingShowRelease() {
        // INTRUDER gets its Etap ad even before the preference is written.
        etap(INTRUDER, "x");
        assertEquals("x", request(INTRUDER).info.getName());
        batmobi(100);
        Ad a = etap(CHARGE, "a");
        assertEquals("a", request(CHARGE).info.getName());
        // At 0 the Etap ad is not used: the result has no info, and showAd does not register the
        // view on the ad.
        batmobi(0);
        assertNull(request(CHARGE).info);
        m().showAd(CHARGE, v);
        assertNull(a.getRegisteredView());
        batmobi(100);
        request(CHARGE);
        m().showAd(CHARGE, v);
        assertSame(v, a.getRegisteredView());
        // One request is left pending on each route, then releaseAd runs before the looper does.
        // Neither result reaches the listener, and the later Etap ad is never registered.
        batmobi(0);
        AdLoader.setNextAd(content());
        L l = new L();
        m().requestAd(CHARGE, l);
        batmobi(100);
        Ad b = etap(CHARGE, "b");
        m().requestAd(CHARGE, l);
        m().releaseAd(CHARGE);
        idle();
        m().showAd(CHARGE, v);
        assertEquals(0, l.n);
        assertNull(b.getRegisteredView());
    }

    /**
     * Mode 0 with nothing available returns false. Mode 1 with an Etap ad returns true and
     * delivers "a" once the looper runs. A second mode-1 call while the first is pending returns
     * false and adds no delivery.
     */
    @Test
    public void requestWithMode() {
        L l = new L();
        assertFalse(m().requestAdWithMode(BOOST, l, 0));
        assertFalse(m().requestAdWithMode(INTRUDER, l, 0));
        etap(BOOST, "a");
        assertTrue(m().requestAdWithMode(BOOST, l, 1));
        etap(BOOST, "b");
        assertFalse(m().requestAdWithMode(BOOST, l, 1));
        idle();
        assertEquals(1, l.n);
        assertEquals("a", l.info.getName());
        // After an ordinary request, the mode-1 call and the AdMob mode-0 call each deliver once,
        // bringing n to 3, with a view from AdMob.
        request(BOOST);
        assertTrue(m().requestAdWithMode(BOOST, l, 1));
        AdLoader.setNextAd(content());
        assertTrue(m().requestAdWithMode(CHARGE, l, 0));
        idle();
        assertEquals(3, l.n);
        assertNotNull(l.view);
    }

    /**
     * Clears the manager to model a fresh start. Two initEtapAds calls must initialize the library
     * only once. The preloaded LOCK ad is handed over inside requestAd itself.
     */
    @Test
    public void preloadToFirstLock() throws Exception {
        int inits = EtapLib.getInitCount();
        TestSupport.setStatic(AdManager.class.getName(), "manager", null);
        etap(LOCK, "p");
        batmobi(100);
        m().initEtapAds();
        m().initEtapAds();
        assertEquals(inits + 1, EtapLib.getInitCount());
        idle();
        L l = new L();
        m().requestAd(LOCK, l);
        // delivered at once from the preload, not posted
        assertEquals("p", l.info.getName());
    }

    /**
     * The first creative that is neither null nor empty wins, and 1200x627 is preferred over
     * 320x200. A large list with only empty entries falls back to "s1" from the small list, and
     * null and "" are skipped to reach "b1".
     */
    @Test
    public void creativeChoice() {
        Map<String, List<String>> c = new HashMap<>();
        c.put(Ad.AD_CREATIVE_SIZE_320X200, Arrays.asList("", "s1", "s2"));
        assertEquals("s1", new AdInfo(new Ad("n", "d", "i", c)).getCreative());
        c.put(Ad.AD_CREATIVE_SIZE_1200x627, Arrays.asList(""));
        assertEquals("s1", new AdInfo(new Ad("n", "d", "i", c)).getCreative());
        c.put(Ad.AD_CREATIVE_SIZE_1200x627, Arrays.asList(null, "", "b1", "b2"));
        assertEquals("b1", new AdInfo(new Ad("n", "d", "i", c)).getCreative());
    }
}
