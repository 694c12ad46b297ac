/*
 * Checks the finish screen after a first round of cache cleaning. Given 25 apps' cache sizes and
 * labels, it shows the ten largest as cleaned and the next ten as extra junk. Tapping extra_clean
 * opens ten details pages, which the connected accessibility service clears. The screen then
 * starts itself again with fifteen apps and finishes.
 */
package com.system.essentials.activities.Junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.system.essentials.R;
import com.system.essentials.services.AppAccessibilityService;
import com.system.essentials.services.AppAccessibilityServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdditionalJunkCleanFinishActivityTest {

    /**
     * The overlay request is reached through a static call on AppAccessibilityService, so it would
     * outlive this test unless cleared here.
     */
    @After
    public void disconnect() {
        AppAccessibilityService.clearOverlayRequest();
    }

    @Test
    public void showsTheCleanedAndTheNextTenAndCleansThemInAnotherRound() {
        AppAccessibilityService service = AppAccessibilityServiceTest.connectService();
        HashMap<String, Long> caches = new HashMap<>();
        HashMap<String, String> labels = new HashMap<>();
        for (int i = 1; i <= 25; i++) {
            // App i holds i × 100,000 cache bytes, so the largest apps are the highest numbered.
            caches.put("org.example.app" + i, i * 100_000L);
            labels.put("org.example.app" + i, "App " + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdditionalJunkCleanFinishActivity.class)
                .putExtra("cache_app", caches).putExtra("app_map", labels);
        AdditionalJunkCleanFinishActivity activity = Robolectric.buildActivity(AdditionalJunkCleanFinishActivity.class, intent).setup().get();
        // apps 25..16 were cleaned, 15..6 come next
        assertEquals("20.5 MB", ((TextView) activity.findViewById(R.id.cleared_value)).getText().toString());
        // Sizes are decimal megabytes: apps 16 to 25 sum to 205 × 100,000 = 20,500,000 bytes,
        // shown as 20.5 MB, and apps 6 to 15 sum to 105 × 100,000 = 10.5 MB.
        assertEquals("10.5 MB", ((TextView) activity.findViewById(R.id.extra_junk_value)).getText().toString());

        activity.findViewById(R.id.extra_clean).performClick();
        for (int i = 0; i < 10; i++) {
            Intent details = shadowOf(activity).getNextStartedActivity();
            // Each details intent names its app in the package URI's scheme-specific part. Its
            // label and "Storage" form the app page shown to the service, and "Clear cache" forms
            // the storage page.
            AppAccessibilityServiceTest.showPage(service, true, labels.get(details.getData().getSchemeSpecificPart()), "Storage");
            AppAccessibilityServiceTest.showPage(service, true, "Clear cache");
        }

        // After the tenth pair of pages, the next started activity is this screen again, carrying
        // the remaining map.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdditionalJunkCleanFinishActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> rest = (Map<?, ?>) next.getSerializableExtra("cache_app");
        assertEquals(15, rest.size());
        // The map passed on drops the ten shown as cleaned, apps 25 to 16, and keeps apps 15 to 1.
        assertTrue(rest.containsKey("org.example.app15") && !rest.containsKey("org.example.app16"));
        assertTrue(activity.isFinishing());
    }
}
