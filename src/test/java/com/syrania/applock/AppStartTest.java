/*
 * Checks application start-up under Robolectric: the application class, the stored screen width,
 * and that the Etap library was initialized. It then waits for the ad config fetches to end and
 * brings up the boost screen. The fetching helper reads three private in-flight flags of the
 * config manager by reflection. tearDown clears the singletons so the next test starts fresh.
 */
package com.syrania.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.etap.EtapLib;
import com.syrania.applock.ad.AdConfigManager;
import com.syrania.applock.boost.BoostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void startFetchesAdConfigAndPreloadsEtapThenLaunchesBoost() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppLockApplication);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                AppLockApplication.screenWidth);
        assertTrue(EtapLib.getInitCount() > 0);
        // the ad server can't be reached here: every fetch fails and clears its in-flight flag
        TestSupport.waitUntil(() -> !fetching());
        BoostActivity activity = Robolectric.setupActivity(BoostActivity.class);
        // The boost activity must not finish itself during setup.
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns true as soon as any flag is set. A renamed field makes getDeclaredField throw and
     * fails the test instead of hanging it.
     */
    private static boolean fetching() throws Exception {
        AdConfigManager manager = AdConfigManager.getInstance();
        for (String name : new String[]{"fetchingAd", "fetchingBusiness", "fetchingNoti"}) {
            java.lang.reflect.Field field = AdConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getBoolean(manager)) {
                return true;
            }
        }
        return false;
    }
}
