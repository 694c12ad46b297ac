/*
 * Tests install attribution against a local TrackerServer whose URL setUp puts in the
 * fentavik.tracker.url system property. Referrers come from a broadcast, from a Play Store
 * referrer service bound in Robolectric, or from parseReferrer directly. Each ends up in the
 * attribution prefs and in requests to Install.php. Ad actions recorded with trackAction wait in
 * the prefs list counted by pendingActions until RegisterActions.php takes them. tearDown clears
 * the property, stops the server and puts Joda time back on the system clock, which two tests fix.
 */
package unnamed;

import static org.fentavik.AdsTesting.idleUntil;
import static org.fentavik.AdsTesting.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;

import org.fentavik.AdsTesting;
import org.fentavik.SmartManager;
import org.fentavik.reporting.Reporter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same prefs file the tracker writes, read directly for flags such as
     * InstallRegistered and for the stored JSON.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("attribution", Context.MODE_PRIVATE);
    private TrackerServer tracker;

    @Before
    public void setUp() throws Exception {
        // The reset also drops the AttributionTracker instance, so attribution() builds a fresh
        // one for this Application.
        AdsTesting.reset();
        tracker = new TrackerServer(0);
        System.setProperty("fentavik.tracker.url", tracker.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("fentavik.tracker.url");
        tracker.stop();
        DateTimeUtils.setCurrentMillisSystem();
    }

    private AttributionTracker attribution() {
        return AttributionTracker.getInstance(app, false);
    }

    private int pendingActions() {
        // Counts the actions stored and not yet accepted by the tracker.
        return attribution().loadAppActions().actions.size();
    }

    @Test
    public void referrerBroadcastIsParsedStoredAndRegisteredAtTheTracker() throws Exception {
        SmartManager.init(app);
        // ResourceIds' numeric string ids still name the app id and the Metrica key
        assertTrue(logged("MobileAds", "ca-app-pub-3940256099942544~3347511713"));
        assertFalse(logged("TR@CK_Events", "FentaVik_init_failed_Y.Metrika"));
        // The referrer is URL-encoded as the broadcast carries it; extra=a=b checks that only the
        // first equals sign splits a key from its value.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                URLEncoder.encode("tid=click42&sub=s1&country=DE&currency=EUR&utm_source=mail&extra=a=b", "UTF-8")));

        // Runs the looper and sleeps until the registered flag appears, for at most five seconds.
        assertTrue(idleUntil(() -> prefs.getBoolean("InstallRegistered", false)));
        TrackerServer.Request install = tracker.await("Install.php", 0);
        assertNotNull(install);
        // The referrer's tid is sent as clickID.
        assertTrue(install.body, install.body.contains("\"clickID\":\"click42\""));
        InstallInfo stored = new Gson().fromJson(prefs.getString("InstallInfo", null), InstallInfo.class);
        assertEquals("DE", stored.country);
        assertEquals("EUR", stored.getCurrency());
        assertEquals("a=b", new Gson().fromJson(prefs.getString("ParsedParams", null), Map.class).get("extra"));
    }

    @Test
    public void playReferrerIsReadOnceAndRegisteredAtTheTracker() throws Exception {
        // the host's part: a Play Store whose referrer service answers this install's referrer
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(83000000);
        ServiceInfo service = new ServiceInfo();
        service.packageName = store.packageName;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        Bundle answer = new Bundle();
        // The referrer holds a bare garbage key, an empty pair between && and note=x=y=z, to
        // exercise splitting.
        answer.putString("install_referrer", "tid=clk-play-1&garbage&&sub=p3&country=BR&utm_source=google&note=x=y=z");
        answer.putLong("install_begin_timestamp_seconds", 1765000000L);
        // Binding the store's referrer component yields a Stub whose c method answers every
        // request with the bundle above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(store.packageName, service.name),
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        return answer;
                    }
                });

        attribution().checkInstall(app);
        // one task at a time, so that a connection which keeps coming back fails instead of hanging
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 500 tasks one at a time and stops once the looper is idle and the install
        // is registered. It sleeps only when idle, which gives background work time to post its
        // results.
        for (int i = 0; i < 500 && !(looper.isIdle() && prefs.getBoolean("InstallRegistered", false)); i++) {
            looper.runOneTask();
            if (looper.isIdle()) Thread.sleep(10);
        }

        assertTrue(looper.isIdle());
        // Exactly one Install.php request shows that the referrer was read and registered once.
        assertEquals(1, tracker.requests().stream().filter(r -> r.script.equals("Install.php")).count());
        String body = tracker.await("Install.php", 0).body;
        // The body must carry the click id and the install begin seconds formatted as a date-time
        // string.
        assertTrue(body, body.contains("\"clickID\":\"clk-play-1\"") && body.contains("2025-12-06 05:46:40"));
    }

    @Test
    public void adActionsAreSentAndDroppedOnceTheTrackerTookThem() throws Exception {
        // The referrer gives the click id t1, which the sent actions are expected to carry.
        attribution().parseReferrer(app, "tid=t1&network=net", DateTime.now());
        AttributionTracker.trackAction(app, "INTR", 2.5, 0.0025, "ca-app-pub-1", 42);

        assertTrue(idleUntil(() -> pendingActions() == 0));
        TrackerServer.Request actions = tracker.await("RegisterActions.php", 0);
        assertNotNull(actions);
        assertTrue(actions.body, actions.body.contains("\"actionType\":\"INTR\"")
                && actions.body.contains("\"unit\":42") && actions.body.contains("\"clickID\":\"t1\""));
    }

    @Test
    public void anActionOfTheSameSecondAndTypeRecordedDuringASendGoesOutNext() throws Exception {
        // The clock is fixed, so both actions fall in the same second and have the same type.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2020, 1, 1, 5, 0, DateTimeZone.UTC).getMillis());
        attribution().parseReferrer(app, "tid=t1&network=net", DateTime.now());
        AttributionTracker.trackAction(app, "INTR", 2.5, 0.0025, "ca-app-pub-1", 42);
        // a second ad of another unit, while the first send is under way
        AttributionTracker.trackAction(app, "INTR", 1.0, 0.001, "ca-app-pub-1", 7);

        // Both actions must leave the pending list, and the second one must appear in a request
        // body.
        assertTrue(idleUntil(() -> pendingActions() == 0));
        assertTrue(tracker.requests().stream().anyMatch(r -> r.body.contains("\"unit\":7")));
    }

    @Test
    public void trackerErrorsLeaveTheInstallUnregisteredAndTheActionsPending() throws Exception {
        // The tracker answers every call with error code 3, which appears as #3 in both logged
        // messages.
        tracker.errorCode = 3;
        attribution().parseReferrer(app, "tid=t2", DateTime.now());
        AttributionTracker.trackAction(app, "BSMA", 1.0, 0.001, "ca-app-pub-1", 7);

        assertTrue(idleUntil(() -> logged("TR@CK_Attribution", "Install registration error #3")
                && logged("TR@CK_Attribution", "Ad views registration error #3")));
        // The install stays unregistered and the action stays stored, so both can be sent again
        // later.
        assertFalse(prefs.getBoolean("InstallRegistered", false));
        assertEquals(1, pendingActions());
    }

    @Test
    public void installWithoutClickIdIsNotSentAndDropsItsActions() throws Exception {
        DateTime installed = new DateTime(2020, 1, 1, 5, 0, DateTimeZone.UTC);
        // This referrer has no tid, so the install has no click id.
        attribution().parseReferrer(app, "utm_source=organic&utm_content=a=b", installed);
        AttributionTracker.trackAction(app, "INTR", 2.5, 0.0025, "ca-app-pub-1", 42);

        // The install is marked registered although nothing was sent, and the action is dropped
        // instead of kept.
        assertTrue(prefs.getBoolean("InstallRegistered", false));
        assertEquals(0, pendingActions());
        assertTrue(tracker.requests().isEmpty());
        InstallInfo info = attribution().loadInstallInfo(false);
        // installTime keeps the UTC time of day, five o'clock.
        assertEquals("2020-01-01 05:00:00", info.installTime);
        // the install day is Los Angeles' calendar day
        assertEquals("2019-12-31", info.installDate);
        assertEquals("a=b", info.utmContent);
    }

    @Test
    public void otherBroadcastsAreIgnored() {
        // Both a wrong action and a missing referrer extra leave nothing stored.
        new InstallReferrerReceiver().onReceive(app, new Intent("other").putExtra("referrer", "tid=x"));
        new InstallReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));

        assertFalse(prefs.contains("referrer"));
    }

    @Test
    public void referrerWithALonePercentSignIsParsedAsItCame() {
        new InstallReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "tid=t3&utm_content=50%"));

        InstallInfo info = attribution().loadInstallInfo(false);
        assertEquals("t3", info.clickId);
        assertEquals("50%", info.utmContent);
    }

    @Test
    public void failureReportIsPostedToTheTracker() throws Exception {
        // The package name and error code 7 are expected as JSON fields in the report body.
        Reporter.sendReport(app, "com.example.stuck", 7);

        TrackerServer.Request report = tracker.await("send_report.php", 5000);
        assertNotNull(report);
        assertTrue(report.body, report.body.contains("\"packageName\":\"com.example.stuck\"")
                && report.body.contains("\"errorCode\":7"));
    }

    @Test
    public void waitBucketsSplitAheadFromWaiting() {
        // Negative delays are labelled adv and positive ones wait. The central band runs from -100
        // up to 99, so 100 already counts as waiting. -5000 still falls in adv 3-5s, while +5000
        // is already wait >5s.
        assertEquals("adv >5s", PurchaseLogger.describeAdvDelay(-5001));
        assertEquals("adv 3-5s", PurchaseLogger.describeAdvDelay(-5000));
        assertEquals("adv 100-300ms", PurchaseLogger.describeAdvDelay(-101));
        assertEquals("-100 - 100ms", PurchaseLogger.describeAdvDelay(-100));
        assertEquals("-100 - 100ms", PurchaseLogger.describeAdvDelay(99));
        assertEquals("wait <300ms", PurchaseLogger.describeAdvDelay(100));
        assertEquals("wait 3-5s", PurchaseLogger.describeAdvDelay(4999));
        assertEquals("wait >5s", PurchaseLogger.describeAdvDelay(5000));
    }
}
