/*
 * Follows one threat from a notification-style intent to its resolution. With an ad-carrying game
 * that requests CAMERA and an unsecured device, a scan finds two menaces. ThreatsActivity opened
 * with OpenPackage shows the game's three warnings. Uninstalling through the delete request and
 * resuming drops the cache to one. Ignoring the remaining screen lock finding whitelists it,
 * empties the cache and leads to SafeActivity.
 */
package com.system.essentials.problems;

import static com.system.essentials.problems.AntivirusTesting.idle;
import static com.system.essentials.problems.AntivirusTesting.idleUntil;
import static com.system.essentials.problems.AntivirusTesting.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.core.model.ScreenLockProblem;
import com.system.essentials.core.model.UserWhitelist;
import com.system.essentials.problems.activities.SafeActivity;
import com.system.essentials.problems.activities.ThreatsActivity;
import com.system.essentials.problems.services.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AntivirusTesting.HostApp.class)
public class ThreatDetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void notificationOpensTheThreatAndEachResolutionLeavesTheList() throws Exception {
        install("com.fun.game", "Fun Game", new String[]{"com.adnet.AdActivity"}, "android.permission.CAMERA");
        MonitorShieldService shield = AntivirusTesting.bindServices();
        // bindServices set the device secure; switching it back afterwards makes the screen lock a
        // menace, so the count is 2: the game plus the screen lock.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        shield.scanInstalledApps();
        assertEquals(2, shield.getMenaceCache().getCount());

        // The same OpenPackage extra the monitoring notification puts in its intent.
        Intent fromNotification = new Intent(context, ThreatsActivity.class).putExtra("OpenPackage", "com.fun.game");
        ActivityController<ThreatsActivity> controller = Robolectric.buildActivity(ThreatsActivity.class, fromNotification).setup();
        ThreatsActivity threats = controller.get();
        // Lets the details for the OpenPackage app show before its warning list is read.
        idle();
        // camera, contains ads, unknown source
        assertEquals(3, ((RecyclerView) threats.findViewById(R.id.rv_warning_problem)).getAdapter().getItemCount());
        threats.findViewById(R.id.bt_uninstall_app).performClick();
        // The uninstall button only requests ACTION_DELETE; Robolectric does not act on it, so the
        // package is deleted by hand next.
        assertEquals(Intent.ACTION_DELETE, shadowOf(threats).getNextStartedActivity().getAction());
        shadowOf(context.getPackageManager()).deletePackage("com.fun.game");
        // Pausing and resuming stands in for the return from the system uninstaller, when the
        // screen is expected to notice the package is gone.
        controller.pause().resume();
        // Waits until the details fragment has been popped, leaving the result list.
        idleUntil(() -> threats.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(1, new MenaceCache(context).getCount());

        RecyclerView list = threats.findViewById(R.id.rv_scan_result);
        // The list needs a measure and layout pass before getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // the empty Application header, the System header, the screen lock
        assertEquals(context.getString(R.string.screen_lock_menace_title),
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_item_result_title)).getText().toString());
        // The screen lock row is at index 2, after the empty Application header and the System
        // header.
        list.getChildAt(2).performClick();
        idle();
        // Ignoring the last menace is expected to empty the cache and open SafeActivity.
        threats.findViewById(R.id.bt_ignore_setting).performClick();
        idleUntil(() -> shadowOf(threats).peekNextStartedActivity() != null);
        assertEquals(SafeActivity.class.getName(), shadowOf(threats).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new MenaceCache(context).getCount());
        // contains depends on ScreenLockProblem's equals matching a fresh instance against the
        // stored one.
        assertTrue(new UserWhitelist(context).getItems().contains(new ScreenLockProblem()));
    }
}
