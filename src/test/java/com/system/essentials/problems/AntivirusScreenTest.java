/*
 * Robolectric tests that walk the antivirus status views through one sequence, once on
 * AntivirusActivity and once on the main screen's fourth tab. Each test reads the pre-scan texts,
 * runs a scan directly on the shield service, and presses enable. It then checks that a
 * MonitoringService start was requested and that the texts switch, presses disable and checks that
 * the service stopped itself, and checks that the scan button launches ScanningActivity. Before
 * each enable click, the recorded service starts are cleared, so startRequestedMonitoring reads
 * the start that this click caused and not an earlier one.
 */
package com.system.essentials.problems;

import static com.system.essentials.problems.AntivirusTesting.idle;
import static com.system.essentials.problems.AntivirusTesting.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.system.essentials.R;
import com.system.essentials.StartApp;
import com.system.essentials.activities.new_design.AntivirusActivity;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.problems.activities.ScanningActivity;
import com.system.essentials.problems.services.MonitorShieldService;
import com.system.essentials.problems.services.MonitoringService;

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
public class AntivirusScreenTest {

    /**
     * The application context, used only to resolve the string resources the screens are expected
     * to show.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MonitorShieldService shield;

    @Before
    public void setUp() throws Exception {
        // The only installed app, put in before bindServices so the shield's scan finds it; the
        // found_issues assertions below expect exactly one issue from it.
        install("com.fun.game", "Fun Game", new String[]{"com.adnet.AdActivity"});
        // bindServices marks the device as secure; ThreatDetailsTest shows that an unsecured
        // device adds a screen lock menace, which would change the count of one.
        shield = AntivirusTesting.bindServices();
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the id is missing from the tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What ContextCompat.startForegroundService asked for, run as the system would. */
    private ServiceController<MonitoringService> startRequestedMonitoring() {
        // Consumes one entry from the shadow's queue of started services and asserts that it was
        // MonitoringService. Robolectric only records the request, so the service is then built
        // and created here as the system would. The returned controller lets the test destroy the
        // service later.
        assertEquals(MonitoringService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        return Robolectric.buildService(MonitoringService.class).create();
    }

    @Test
    public void antivirusScreenShowsTheStatusAndSwitchesMonitoring() {
        // setup() runs create, start and resume, so the views are bound before their texts are
        // read.
        AntivirusActivity activity = Robolectric.buildActivity(AntivirusActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before any scan and with monitoring off, both views show their initial texts.
        assertEquals(context.getString(R.string.run_first_analysis_to_check_threats), text(root, R.id.tv_last_scan));
        assertEquals(context.getString(R.string.threat_monitoring_disabled), text(root, R.id.tv_monitoring_status));

        // The scan runs on the shield instance itself; the last-scan text is expected to show its
        // one issue only after the enable click refreshes the screen.
        shield.scanInstalledApps();
        // Drops any start requests recorded so far, so startRequestedMonitoring sees only the one
        // the enable click makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        root.findViewById(R.id.btn_enable).performClick();
        ServiceController<MonitoringService> monitoring = startRequestedMonitoring();
        assertEquals(context.getString(R.string.threat_monitoring_enabled), text(root, R.id.tv_monitoring_status));
        // Once monitoring is on, the disable button is expected to be visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_disable).getVisibility());
        assertEquals(context.getString(R.string.found_issues, 1), text(root, R.id.tv_last_scan));

        root.findViewById(R.id.btn_disable).performClick();
        // The disable click is expected to make the service stop itself. destroy then runs
        // onDestroy as the system would after stopSelf, and only after that is the status text
        // checked.
        assertTrue(shadowOf(monitoring.get()).isStoppedBySelf());
        monitoring.destroy();
        assertEquals(context.getString(R.string.threat_monitoring_disabled), text(root, R.id.tv_monitoring_status));
        // After disabling, the last-scan text may carry a prefix, so only its ending is compared
        // with the issue count.
        assertTrue(text(root, R.id.tv_last_scan).endsWith(context.getString(R.string.found_issues, 1)));

        root.findViewById(R.id.btn_circle_antivirus).performClick();
        // the bindings' click debouncing is shared by all views until the main looper runs
        idle();
        assertEquals(ScanningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainScreensFourthTabShowsTheScanStatusAndSwitchesMonitoring() {
        // the booster's page on the way reads the free memory
        StartApp.reportFreeMemory(1L << 30);
        // setup() brings MainActivity2 to resumed, so its TabLayout and pages exist before the tab
        // is selected.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Runs the main looper so the selection of tab index 3 takes effect and its page's
        // fragment is attached.
        idle();
        // f3 matches the tag that ViewPager2's FragmentStateAdapter gives the page at position 3
        // under default item ids; the views are read from that fragment.
        View root = main.getSupportFragmentManager().findFragmentByTag("f3").getView();
        assertEquals(context.getString(R.string.run_first_analysis_to_check_threats), text(root, R.id.tv_scan_status));
        assertEquals(context.getString(R.string.threat_monitoring_disabled), text(root, R.id.tv_monitor_title));
        // On this tab the scan button opens ScanningActivity straight away, even before any scan
        // has run.
        root.findViewById(R.id.btScan).performClick();
        assertEquals(ScanningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shield.scanInstalledApps();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        root.findViewById(R.id.btMonitorEnable).performClick();
        ServiceController<MonitoringService> monitoring = startRequestedMonitoring();
        assertEquals(context.getString(R.string.threat_monitoring_enabled), text(root, R.id.tv_monitor_title));
        assertEquals(context.getString(R.string.found_issues, 1), text(root, R.id.tv_scan_status));
        // Here enabling is checked through the enable button becoming GONE, while the other test
        // checks that the disable button becomes visible.
        assertEquals(View.GONE, root.findViewById(R.id.btMonitorEnable).getVisibility());

        root.findViewById(R.id.btMonitorDisable).performClick();
        assertTrue(shadowOf(monitoring.get()).isStoppedBySelf());
        monitoring.destroy();
        assertEquals(context.getString(R.string.threat_monitoring_disabled), text(root, R.id.tv_monitor_title));
    }
}
