/*
 * Robolectric tests for monitoring installs and removals. setUp binds the shield service, creates
 * MonitoringService by hand and clears recorded starts. The tests send package broadcasts, take
 * the start intent the receiver requested, hand it to the shield's onStartCommand, and inspect the
 * posted notifications and the MenaceCache count. With AppState enabled and saved, a flagged
 * install's notification opens ThreatsActivity for that package and is cached. Without it, the
 * notification opens ScanningActivity and nothing is cached. The last test stops monitoring
 * through the ongoing notification's action.
 */
package com.system.essentials.problems;

import static com.system.essentials.problems.AntivirusTesting.idle;
import static com.system.essentials.problems.AntivirusTesting.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.system.essentials.core.model.AppState;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.problems.activities.ThreatsActivity;
import com.system.essentials.problems.services.MonitorShieldService;
import com.system.essentials.problems.services.MonitoringService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AntivirusTesting.HostApp.class)
public class MonitoringTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MonitorShieldService shield;
    private ServiceController<MonitoringService> monitoring;

    @Before
    public void setUp() throws Exception {
        shield = AntivirusTesting.bindServices();
        // Every test starts with monitoring running; the controller is kept so the test or
        // tearDown can destroy it.
        monitoring = Robolectric.buildService(MonitoringService.class).create();
        // Creating services can record start requests, so the queue is emptied here and
        // installWhileMonitoring's getNextStartedService sees only the receiver's request.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @After
    public void tearDown() {
        // The disable test destroys the service itself, and isRunning then reports false, so the
        // service is destroyed here only when a test left it running.
        if (MonitoringService.isRunning()) monitoring.destroy();
    }

    /** The broadcast the system sends; PackageChangeReceiver hands it to the shield service. */
    private Notification installWhileMonitoring(String packageName, String label) {
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
        // Delivers the broadcast on the main looper; the receiver is expected to request a
        // MonitorShieldService start, which is asserted next.
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MonitorShieldService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start but does not deliver it, so the intent is passed to the
        // already created shield instance with start id 1.
        shield.onStartCommand(started, 0, 1);
        // Looks up the notification by its title equal to the app label; returns null when none
        // carries that title.
        for (Notification posted : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (label.equals(shadowOf(posted).getContentTitle().toString())) return posted;
        }
        return null;
    }

    @Test
    public void appsInstalledWhileMonitoringGetANotification() throws Exception {
        // setUp's create left the service running.
        assertTrue(MonitoringService.isRunning());
        AppState state = AppState.getInstance(context);
        // Enabled and saved AppState is the difference from the next test: with it, a flagged
        // install is cached and its notification opens ThreatsActivity.
        state.setEnabled(true);
        state.save(context);

        install("com.clean.notes", "Notes", new String[]{"com.clean.notes.Main"});
        Notification safe = installWhileMonitoring("com.clean.notes", "Notes");
        // An app with only its own activity and no permissions is reported as safe.
        assertEquals("Notes is safe", shadowOf(safe).getContentText().toString());

        install("com.fun.game", "Fun Game", new String[]{"com.adnet.AdActivity"}, "android.permission.SEND_SMS");
        Notification menace = installWhileMonitoring("com.fun.game", "Fun Game");
        assertEquals("Fun Game may be a threat. Tap to see why.", shadowOf(menace).getContentText().toString());
        // getSavedIntent returns the intent the notification's PendingIntent was built from, which
        // shows where a tap leads.
        Intent opens = shadowOf(menace.contentIntent).getSavedIntent();
        assertEquals(ThreatsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("com.fun.game", opens.getStringExtra("OpenPackage"));
        // The intent carries the notification's id; only its being positive is checked.
        assertTrue(opens.getIntExtra("notification_id", -1) > 0);
        assertEquals(1, new MenaceCache(context).getCount());

        // The removal goes through the same receiver-to-shield path with start id 2, and the
        // cached menace is dropped, taking the count from 1 to 0.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.fromParts("package", "com.fun.game", null)));
        idle();
        shield.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        assertEquals(0, new MenaceCache(context).getCount());
    }

    @Test
    public void untrustedInstallsBeforeTheFirstScanOpenTheScanAndAreNotCached() throws Exception {
        install("com.android.helper", "Helper", new String[]{"com.adnet.AdActivity"});
        // The notification count is taken before the two checks and compared after them, so
        // neither check may post anything.
        int before = shadowOf(context.getSystemService(NotificationManager.class)).size();
        shield.checkPackage("com.android.helper");
        // A package that is not installed is also expected to post nothing and not to throw.
        shield.checkPackage("com.not.installed");
        assertEquals(before, shadowOf(context.getSystemService(NotificationManager.class)).size());

        install("com.fun.game", "Fun Game", new String[]{"com.adnet.AdActivity"});
        Notification menace = installWhileMonitoring("com.fun.game", "Fun Game");
        // Without the enabled AppState, the flagged install's notification leads to
        // ScanningActivity and the cache stays empty.
        assertTrue(shadowOf(menace.contentIntent).getSavedIntent().getComponent().getClassName().endsWith("ScanningActivity"));
        assertEquals(0, new MenaceCache(context).getCount());
    }

    @Test
    public void theNotificationsDisableActionStopsMonitoring() throws Exception {
        // The first action of the foreground notification is the disable action; its saved intent
        // is broadcast as a tap would send it.
        Notification ongoing = shadowOf(monitoring.get()).getLastForegroundNotification();
        Intent disable = shadowOf(ongoing.actions[0].actionIntent).getSavedIntent();
        context.sendBroadcast(disable);
        idle();
        assertTrue(shadowOf(monitoring.get()).isStoppedBySelf());
        monitoring.destroy();
        // After destroy, both the running flag and the static instance are cleared.
        assertFalse(MonitoringService.isRunning());
        assertNull(MonitoringService.getInstance());
    }
}
