/*
 * Tests the accessibility-driven cache cleaning. startCacheCleaning takes cache sizes per package
 * in map order, a listener and labels, opens the first package, and then acts on window-state
 * events from the settings package. The fake window tree for those events is built by showPage.
 * The ScanListener turns each callback into a string, so the tests assert the exact order of
 * opens, errors and the final status. The second test adds a CacheCleanTask watchdog whose
 * callback stops the round.
 */
package com.system.essentials.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.system.essentials.helpers.common.CacheCleanTask;
import com.system.essentials.services.listeners.ScanListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppAccessibilityServiceTest {

    private AppAccessibilityService service;
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as text; notifyStatus leaves out the elapsed milliseconds, which vary
     * between runs.
     */
    private final ScanListener listener = new ScanListener() {
        public void notifyPackage(String packageName) { calls.add("open " + packageName); }
        public void notifyStatus(boolean success, boolean fromAccessibility, long ms) { calls.add("status " + success + " " + fromAccessibility); }
        public void notifyEvent(String packageName, int errorCode) { calls.add("error " + packageName + " " + errorCode); }
    };

    /** The service as the system starts it once the user has switched it on. */
    public static AppAccessibilityService connectService() {
        // setupService only creates the service; onServiceConnected is called by hand, as the
        // system does once the service is enabled.
        AppAccessibilityService service = Robolectric.setupService(AppAccessibilityService.class);
        service.onServiceConnected();
        return service;
    }

    @Before
    public void connect() {
        service = connectService();
    }

    @After
    public void disconnect() {
        // The overlay request is static state, so it is cleared to keep it from leaking into the
        // next test; the service is then destroyed.
        AppAccessibilityService.clearOverlayRequest();
        service.onDestroy();
    }

    /** A settings page: a clickable row holding each text, the last one's row enabled or not. */
    public static void showPage(AppAccessibilityService service, boolean lastEnabled, String... texts) {
        // Builds root, then one clickable row per text, each with a label child. For example,
        // showPage(s, false, "One", "Clear storage", "Clear cache") gives three rows with only the
        // Clear cache row disabled.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (int i = 0; i < texts.length; i++) {
            AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
            row.setClickable(true);
            row.setEnabled(i < texts.length - 1 || lastEnabled);
            AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
            label.setText(texts[i]);
            shadowOf(row).addChild(label);
            shadowOf(root).addChild(row);
        }
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // Events are tagged with SETTINGS_PACKAGE; the launcher event in the test shows that
        // events from other packages are skipped.
        event.setPackageName(AppAccessibilityService.SETTINGS_PACKAGE);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void pagesOfAnotherAppOrPackageAreSkippedAndADisabledClearCacheIsReported() {
        // LinkedHashMap keeps org.example.one ahead of org.example.two, and the asserted call
        // order depends on this.
        Map<String, Long> caches = new LinkedHashMap<>();
        caches.put("org.example.one", 200_000L);
        caches.put("org.example.two", 300_000L);
        Map<String, String> labels = new HashMap<>();
        labels.put("org.example.one", "One");
        labels.put("org.example.two", "Two");
        AppAccessibilityService.startCacheCleaning(caches, listener, labels);
        // startCacheCleaning opens the first package right away and reports it before any page is
        // shown.
        assertEquals("open org.example.one", calls.get(0));

        AccessibilityEvent launcher = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        launcher.setPackageName("org.example.launcher");
        service.onAccessibilityEvent(launcher);
        // While One is being cleaned, a page naming Two is ignored.
        showPage(service, true, "Two", "Storage & cache");   // still the previous app's page
        showPage(service, true, "One", "Storage & cache");
        // A disabled Clear cache row reports error code 1 for One, and cleaning moves on to open
        // Two.
        showPage(service, false, "One", "Clear storage", "Clear cache");
        showPage(service, true, "Two", "Storage & cache");
        showPage(service, true, "Two", "Clear storage", "Clear cache");

        // Trace: open One, error on One's disabled button, open Two, then a final status of false
        // from accessibility, since not every package was cleaned.
        assertEquals(Arrays.asList("open org.example.one", "error org.example.one 1", "open org.example.two",
                "status false true"), calls);
        assertEquals(2, shadowOf(service).getGlobalActionsPerformed().size());
    }

    @Test
    public void theWatchdogEndsAStuckRoundAndStopsItsEvents() {
        Map<String, Long> caches = new LinkedHashMap<>();
        caches.put("org.example.one", 200_000L);
        // The watchdog's callback ends the round with stopCleaning(true).
        CacheCleanTask watchdog = new CacheCleanTask(RuntimeEnvironment.getApplication(), () -> AppAccessibilityService.stopCleaning(true));
        watchdog.start();
        AppAccessibilityService.startCacheCleaning(caches, listener, new HashMap<>());
        // At 59 seconds only the open call has arrived; after 2 more seconds the status arrives,
        // so the watchdog fires between 59 and 61 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, calls.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("status false true", calls.get(1));
        // Pages shown after the round ended add no calls and trigger no global actions.
        showPage(service, true, "Storage");
        showPage(service, true, "Clear cache");
        assertEquals(2, calls.size());
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
    }
}
