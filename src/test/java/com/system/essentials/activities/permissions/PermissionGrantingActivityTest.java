/*
 * Walks the grant button through three missing settings in order: usage access, then overlay
 * permission, then accessibility. After each step the test grants that setting and clicks again.
 * Once all three are granted, a resume alone opens ScanningDataActivity and finishes the screen.
 */
package com.system.essentials.activities.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.provider.Settings;

import com.system.essentials.R;
import com.system.essentials.activities.Junk.ScanningDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGrantingActivityTest {

    @Test
    public void sendsTheUserToEachMissingSettingThenOpensTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        // MODE_DEFAULT for usage stats counts as not granted, so the first click goes to usage
        // access settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<PermissionGrantingActivity> controller = Robolectric.buildActivity(PermissionGrantingActivity.class).setup();
        PermissionGrantingActivity activity = controller.get();

        activity.findViewById(R.id.btn_grant).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);

        activity.findViewById(R.id.btn_grant).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);

        // another service of the same name, in another app, does not count
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "org.example/com.system.essentials.services.AppAccessibilityService");
        // Resuming re-checks the settings; an entry from another package leaves the screen open.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_grant).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A colon-separated list: the second entry names this package with the relative class
        // .services.AppAccessibilityService, which matches, so the next resume opens the scan
        // without a click.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "org.example/.Reader:com.system.essentials/.services.AppAccessibilityService");
        controller.pause().resume();
        assertEquals(ScanningDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
