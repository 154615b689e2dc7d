/*
 * Tests the ad configuration fetch against a local JDK HTTP server. The server takes a free
 * loopback port and is set as the HTTP proxy, so the app's http requests all land in one handler.
 * The handler picks an answer by the second path segment, counts hits per segment and waits on a
 * latch before replying. Before each test the start-up fetch must finish and a notification must
 * exist. After each test the singletons, answers and hit counts are reset. The tests cover parsed
 * switches, the posted notification, promoted default ads, and the throttling, overlap and failure
 * rules.
 */
package com.syrania.applock.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import com.etap.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;
import com.syrania.applock.*;
import com.syrania.applock.ad.business.*;
import com.syrania.applock.mgr.*;
import com.syrania.lock.R;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
    /**
     * A local file URI, so image loading needs no network.
     */
    static final String IMG = "file://" + new File("src/main/res/drawable/ic_launcher.png").getAbsolutePath();
    /**
     * Default notification answer. j turns single quotes into JSON double quotes.
     */
    static final String NOTI = j("{'key':'n1','url':'market://details?id=com.y','img':'" + IMG + "','msg':{'title':'T','body':'B'}}");
    /**
     * Answer per path segment. A leading "!" makes the handler send the rest with status 500.
     */
    static final Map<String, String> body = new ConcurrentHashMap<>();
    /**
     * Concurrent map, because the server handles requests on pool threads.
     */
    static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /**
     * The handler waits on this latch. Count 0 lets requests through at once, count 1 holds them
     * until countDown. It is volatile so that server threads see a replaced latch.
     */
    static volatile CountDownLatch gate = new CountDownLatch(0);
    static HttpServer srv;
    final AdConfigManager m = AdConfigManager.getInstance();
    final Context c = RuntimeEnvironment.getApplication();
    final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);

    /**
     * Swaps every single quote, including any inside values.
     */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Restores the default answer for each endpoint, since tests overwrite entries.
     */
    static void answers() {
        body.put("adctl", j("{'aal1':'off','batmobi':100,'promotion':'on','DefaultAd_mvplayer':true}"));
        body.put("notification", NOTI);
        body.put("promote", j("{'key':'p1','ads':[{'pos':'aal1','name':'S','img':'" + IMG
                + "','url':'http://dl.example/a.apk#Intent;B.download=true;S.fpkg=com.x;end'},"
                + "{'pos':'aal2','name':'M','url':'http://dl.example/b.apk#Intent;B.download=true;end'}]}"));
    }

    @BeforeClass
    public static void up() throws Exception {
        answers();
        // Port 0 lets the system pick a free port.
        srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", x -> {
            // A path such as /a/adctl yields "adctl" at index 2, because the split starts with an
            // empty element.
            String k = x.getRequestURI().getPath().split("/")[2];
            // Counted before the gate, so hits include requests that are still being held.
            hits.merge(k, 1, Integer::sum);
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
            String s = body.get(k);
            byte[] b = s.replaceFirst("^!", "").getBytes("UTF-8");
            // The content length is the byte count after the "!" marker is stripped.
            x.sendResponseHeaders(s.startsWith("!") ? 500 : 200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        // A cached pool, so requests held at the gate don't block others.
        srv.setExecutor(Executors.newCachedThreadPool());
        srv.start();
        // Requests go through the proxy whatever their host, and the handler looks only at the
        // path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + srv.getAddress().getPort());
    }

    @AfterClass
    public static void down() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        srv.stop(0);
    }

    @Before
    public void started() throws Exception {
        // Waits until all three in-flight flags are clear and at least one notification has been
        // posted.
        TestSupport.waitUntil(() -> !busy() && shadowOf(nm()).size() > 0);
    }

    @After
    public void reset() throws Exception {
        TestSupport.resetSingletons();
        answers();
        hits.clear();
    }

    /**
     * Reads the manager's flags directly, since the test shares its package.
     */
    boolean busy() {
        return m.fetchingAd || m.fetchingBusiness || m.fetchingNoti;
    }

    /**
     * Starts one fetch round and waits for all three flags to clear.
     */
    void go() throws Exception {
        m.requestAds();
        TestSupport.waitUntil(() -> !busy());
    }

    /**
     * Removing last_noti_time stops the notification fetch from being skipped as too recent.
     */
    void noti(String s) throws Exception {
        body.put("notification", j(s));
        p.edit().remove("last_noti_time").commit();
        go();
    }

    NotificationManager nm() {
        return c.getSystemService(NotificationManager.class);
    }

    /**
     * Backdates all three stored fetch times by h hours. For example, 4.1 gives now minus
     * 14,760,000 ms.
     */
    void age(double h) {
        long t = System.currentTimeMillis() - (long) (h * 3600000);
        p.edit().putLong("last_fetch_time", t).putLong("last_business_time", t).putLong("last_noti_time", t).commit();
    }

    /**
     * With aal1 off in the default answer, CHARGE_BANNER reads as disabled. The promotion switch
     * is on, and the default-ad flag lands in AppConfig.
     */
    @Test
    public void adctl() throws Exception {
        assertFalse(AdConfigManager.isEnabled(AdPlacement.CHARGE_BANNER));
        assertTrue(AdConfigManager.isPromotionEnabled());
        assertTrue(AppConfig.getInstance().getBoolean("DefaultAd_mvplayer"));
        // batmobi 100 sends every placement to Etap
        EtapLib.putAd("YOUR_ETAP_OPT_BANNER_UNIT_ID", new Ad("a", "b", IMG, null));
        boolean[] ok = {false};
        // The lambda is the listener. Idling the looper delivers its posted result.
        AdManager.getInstance().requestAd(AdPlacement.OPT_BANNER, (s, i, v) -> ok[0] = s);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok[0]);
    }

    /**
     * The start-up notification uses id 1111. It carries the title, the body and a big picture
     * from the local image. Its intent carries the answer's URL and no package.
     */
    @Test
    public void notification() throws Exception {
        Notification n = shadowOf(nm()).getNotification(1111);
        assertEquals("T", shadowOf(n).getContentTitle());
        assertEquals("B", shadowOf(n).getContentText());
        assertNotNull(shadowOf(n).getBigPicture());
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("market://details?id=com.y", i.getDataString());
        assertNull(i.getPackage());
        // Once the store package is installed, the new notification's intent is expected to target
        // it. The id is reused, so only one notification exists.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.android.vending";
        shadowOf(c.getPackageManager()).installPackage(pi);
        noti("{'key':'n2','url':'market://details?id=com.z','msg':{'title':'T2','body':'B'}}");
        TestSupport.waitUntil(() -> "T2".equals(shadowOf(shadowOf(nm()).getNotification(1111)).getContentTitle()));
        assertEquals("com.android.vending", shadowOf(shadowOf(nm()).getNotification(1111).contentIntent).getSavedIntent().getPackage());
        assertEquals(1, shadowOf(nm()).size());
    }

    /**
     * After cancelAll, each answer posts nothing: the known key n1, a message without a title, one
     * without a body, and a repeat of n3. Every round still reaches the server, 1 hit at start
     * plus 4.
     */
    @Test
    public void notificationKey() throws Exception {
        nm().cancelAll();
        noti(NOTI);
        noti("{'key':'n2','url':'market://x','msg':{'body':'B'}}");
        noti("{'key':'n3','url':'market://x','msg':{'title':'T'}}");
        noti("{'key':'n3','url':'market://x','msg':{'title':'T'}}");
        assertEquals(0, shadowOf(nm()).size());
        assertEquals(5, (int) hits.get("notification"));
    }

    /**
     * Waits for the promoted image to reach the image loader's memory cache before a charge banner
     * is built.
     */
    @Test
    public void promote() throws Exception {
        TestSupport.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(IMG,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        Activity a = Robolectric.setupActivity(Activity.class);
        ChargeBannerView v = new ChargeBannerView(a);
        a.setContentView(v);
        ImageView iv = v.findViewById(R.id.def_iv);
        TestSupport.waitUntil(() -> iv.getDrawable() != null);
        assertNotNull(((BitmapDrawable) iv.getDrawable()).getBitmap());
        // Clicking the default ad "S" enqueues a download of the URL part before "#Intent", with
        // the app's update description.
        v.findViewById(R.id.def_bg).performClick();
        DownloadManager.Request r = shadowOf(c.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("http://dl.example/a.apk", shadowOf(r).getUri().toString());
        assertEquals(c.getString(R.string.update_notify_des), shadowOf(r).getDescription());
        AppLockerManager lock = (AppLockerManager) ManagerFactory.getManager("mgr_applocker");
        assertFalse(lock.isLockSuspended());
        // The download click starts no activity and leaves the lock on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clicking "M" starts a view activity for its URL and suspends the app lock.
        DefaultAdManager.getInstance().getAd(AdPlacement.LOCK_BANNER).action.onClick();
        assertEquals("http://dl.example/b.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(lock.isLockSuspended());
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("EventLogger")) {
            log.append(l.msg).append(';');
        }
        // Both click events must appear, in order, under the EventLogger tag.
        assertTrue(log.toString(), log.toString().contains("adcli_business S_cli;adcli_business M_cli;"));
    }

    @Test
    public void rules() throws Exception {
        // No fetch runs right after start-up, nor with stored times 3.9 hours old. At 4.1 hours
        // the age check passes, but the next call fails the network check.
        m.requestAds();
        age(3.9);
        m.requestAds();
        age(4.1);
        ConnectivityManager cm = c.getSystemService(ConnectivityManager.class);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        m.requestAds();
        // With no active network nothing starts, so no flag is set.
        assertFalse(busy());
        shadowOf(cm).setActiveNetworkInfo(ni);
        // Malformed or incomplete answers. The later checks show none of them replaces the stored
        // values.
        body.put("adctl", j("{'aal1':'on'"));
        body.put("promote", j("{'key':'p2'}"));
        body.put("notification", "x");
        // Holding the server keeps all three fetches in flight, so the second requestAds sees the
        // flags and starts nothing.
        gate = new CountDownLatch(1);
        m.requestAds();
        assertTrue(m.fetchingAd && m.fetchingBusiness && m.fetchingNoti);
        m.requestAds();
        gate.countDown();
        TestSupport.waitUntil(() -> !busy());
        // Each endpoint is hit twice: once at start-up and once in this round. The map's value
        // order doesn't matter here, because all the counts match.
        assertEquals("[2, 2, 2]", hits.values().toString());
        // Every endpoint answers 500. The round still fetches, which shows the malformed round
        // recorded no fetch time.
        body.put("adctl", "!");
        body.put("promote", "!");
        body.put("notification", "!");
        go();
        assertEquals("[3, 3, 3]", hits.values().toString());
        // Earlier values survive the bad rounds: CHARGE stays disabled, the business key stays p1
        // and the notification key stays n1.
        assertFalse(AdConfigManager.isEnabled(AdPlacement.CHARGE_BANNER));
        assertEquals("p1", p.getString("business_key", null));
        assertEquals("n1", AdConfigManager.getNotiKey());
        // A fourth fetch straight away shows the failed round also left the stored times
        // unchanged.
        go();
        assertEquals("[4, 4, 4]", hits.values().toString());
    }
}
