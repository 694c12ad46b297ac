/*
 * Drives ScanningDataActivity through a scan of a fake device. A shadowed StorageStatsManager
 * answers from a static map that install fills, and the package manager's shadow lists the same
 * apps. Each test waits in scan until the result or the no-junk layout shows. The tests then check
 * the total; the clean through the accessibility service, page by page; the split into the ten
 * largest plus a second round; and, with no service, the overlay service and the timed moves to
 * the finish and main screens. LABELS lets the page steps find the label for the package a details
 * intent names.
 */
package com.system.essentials.activities.Junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.services.AppAccessibilityService;
import com.system.essentials.services.AppAccessibilityServiceTest;

import org.fentavik.AdsTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ScanningDataActivityTest.DeviceStorageStats.class)
public class ScanningDataActivityTest {

    /** The host's part: the device's storage stats, the same through every context. */
    @Implements(StorageStatsManager.class)
    public static class DeviceStorageStats extends ShadowStorageStatsManager {
        /**
         * Static, so every StorageStatsManager instance, from whichever context, reads the same
         * stats.
         */
        static final Map<String, StorageStats> STATS = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForPackage(UUID uuid, String packageName, UserHandle user) throws PackageManager.NameNotFoundException {
            // A package with no entry throws NameNotFoundException, as the real manager does for
            // an unknown package.
            if (!STATS.containsKey(packageName))
                throw new PackageManager.NameNotFoundException(packageName);
            return STATS.get(packageName);
        }
    }

    /**
     * Label of each installed package, used to build the app page for a details intent; static, so
     * entries stay across tests.
     */
    private static final Map<String, String> LABELS = new HashMap<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause, stop, start and resume the scan screen around the settings pages.
     */
    private ActivityController<ScanningDataActivity> controller;
    private AppAccessibilityService service;

    /** An installed app whose cache holds the given bytes. */
    private void install(String packageName, String label, long cacheBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // nonLocalizedLabel gives the app a label without a string resource.
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        // Data bytes are four times the cache, e.g. Maps has 1,200,000 cache and 4,800,000 data
        // bytes, so a total built from data would not match the expected cache sums.
        stats.dataBytes = 4 * cacheBytes;
        DeviceStorageStats.STATS.put(packageName, stats);
        LABELS.put(packageName, label);
    }

    @Before
    public void installApps() {
        // the host's part: binding reaches the interstitial service
        AdsTesting.bindInterstitialService();
        // Gives the scan one mounted primary volume for the current user.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", new File("/data"), "Internal", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        install("org.example.maps", "Maps", 1_200_000);
        install("org.example.news", "News", 500_000);
        install("org.example.notes", "Notes", 73_000);   // not above the threshold
        install("com.android.example", "System part", 900_000);   // excluded prefix
    }

    @After
    public void disconnect() {
        AppAccessibilityService.clearOverlayRequest();
        // Only tests that connected the service destroy it; the others leave it null.
        if (service != null) service.onDestroy();
    }

    /** Opens the scan and lets it run to its result. */
    private ScanningDataActivity scan() throws InterruptedException {
        controller = Robolectric.buildActivity(ScanningDataActivity.class).setup();
        ScanningDataActivity activity = controller.get();
        // Up to 1000 rounds of a 5 ms real sleep plus 50 ms of looper time, about 5 s real and 50
        // s simulated; it returns either way, and the assertions then fail if neither layout
        // showed.
        for (int i = 0; i < 1000 && activity.findViewById(R.id.layout_scanning_result).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.layout_scanning_no_junk).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theScanMeasuresTheInstalledAppsCachesAndShowsTheirTotal() throws Exception {
        ScanningDataActivity activity = scan();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_scanning_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_progress).getVisibility());
        // Only Maps and News count: 1,200,000 + 500,000 = 1,700,000 bytes, shown as 1.7 MB.
        assertEquals("1.7 MB", text(activity, R.id.issue_cache));
        assertEquals(context.getString(R.string.junk_to_clean), text(activity, R.id.tv_scanning_info));
    }

    @Test
    public void cleaningThroughTheAccessibilityServiceReachesTheFinishScreenWithTheFreedSize() throws Exception {
        service = AppAccessibilityServiceTest.connectService();
        ScanningDataActivity activity = scan();
        // Tapping the result starts the clean; with the service connected, an app's details page
        // opens.
        activity.findViewById(R.id.layout_scanning_result).performClick();

        for (int i = 0; i < 2; i++) {
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            // Only Maps and News pass the scan, so any package other than Maps is News.
            String label = details.getData().getSchemeSpecificPart().equals("org.example.maps") ? "Maps" : "News";
            // The settings pages cover the scan screen, which must not scan again when it comes back.
            controller.pause().stop();
            AppAccessibilityServiceTest.showPage(service, true, label, "Storage & cache");
            AppAccessibilityServiceTest.showPage(service, true, "Clear storage", "Clear cache");
            // Coming back must leave the progress view gone, which the next line checks after each
            // page pair.
            controller.start().resume();
            assertEquals(View.GONE, activity.findViewById(R.id.scan_progress).getVisibility());
        }

        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The freed size passed on is the scanned total, 1,200,000 + 500,000 bytes, as a long
        // extra.
        assertEquals(1_700_000L, finish.getLongExtra("cleared_value", 0));
        assertTrue(activity.isFinishing());

        JunkCleanFinishActivity finished = Robolectric.buildActivity(JunkCleanFinishActivity.class, finish).setup().get();
        assertEquals("1.7 MB", text(finished, R.id.cleared_value));
        // On the finish screen the no-junk layout leads to MainActivity2.
        finished.findViewById(R.id.layout_scanning_no_junk).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(finished).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withMoreThanTenAppsTheTenLargestAreCleanedFirstAndCleanMoreCleansTheRest() throws Exception {
        // Adds ten apps holding 1 MB to 10 MB, so twelve apps pass the scan along with Maps and
        // News.
        for (int i = 1; i <= 10; i++)
            install("org.example.app" + i, "App " + i, i * 1_000_000L);
        service = AppAccessibilityServiceTest.connectService();
        // Expected total: apps 2 to 10 sum to 54,000,000 bytes, plus Maps' 1,200,000, giving 55.2
        // MB.
        ScanningDataActivity activity = scan();
        // apps 10..2 and Maps; app 1 (1 MB) and News (0.5 MB) are left
        assertEquals("55.2 MB", text(activity, R.id.issue_cache));

        activity.findViewById(R.id.layout_scanning_result).performClick();
        // Ten pages open, none for app1 or News, the two smallest, which wait for the extra round.
        Intent additional = cleanPages(activity, service, 10, "org.example.app1", "org.example.news");
        assertEquals(AdditionalJunkCleanFinishActivity.class.getName(), additional.getComponent().getClassName());
        AdditionalJunkCleanFinishActivity finished = Robolectric.buildActivity(AdditionalJunkCleanFinishActivity.class, additional).setup().get();
        assertEquals("55.2 MB", text(finished, R.id.cleared_value));
        // The extra round holds app1 and News: 1,000,000 + 500,000 = 1.5 MB.
        assertEquals("1.5 MB", text(finished, R.id.extra_junk_value));

        finished.findViewById(R.id.extra_clean).performClick();
        // Only two pages follow, and neither is app2 or Maps, which the first round cleaned.
        Intent done = cleanPages(finished, service, 2, "org.example.app2", "org.example.maps");
        assertEquals(1_500_000L, done.getLongExtra("cleared_value", 0));
    }

    /** Lets the service clean each details page that opens, none of the excluded packages; returns what opens next. */
    private static Intent cleanPages(android.app.Activity activity, AppAccessibilityService service, int count, String... excluded) {
        for (int i = 0; i < count; i++) {
            // getNextStartedActivity consumes each details intent, so every call takes the next
            // page in order.
            String pkg = shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart();
            // The package name is the failure message, so a failure shows which excluded app was
            // opened.
            assertFalse(pkg, java.util.Arrays.asList(excluded).contains(pkg));
            AppAccessibilityServiceTest.showPage(service, true, LABELS.get(pkg), "Storage & cache");
            AppAccessibilityServiceTest.showPage(service, true, "Clear storage", "Clear cache");
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutTheServiceTheOverlayRunsAndALateStartMessageStillEndsOnTheMainScreen() throws Exception {
        ScanningDataActivity activity = scan();
        // The start message is sent before the clean begins; the rest of the test checks that the
        // flow still ends on the main screen.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("junkCleaner_message").putExtra("start", true));
        // Drops services started during the scan, so the next started service checked is the one
        // the tap starts.
        shadowOf(activity).clearStartedServices();
        activity.findViewById(R.id.layout_scanning_result).performClick();
        assertEquals("com.system.essentials.services.overlay.JunkCleanOverlayService",
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // 600 ms of looper time brings the finish screen on the overlay path, still with the
        // scanned 1.7 MB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1_700_000L, finish.getLongExtra("cleared_value", 0));

        // Four more seconds bring MainActivity2, and nothing is started after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
