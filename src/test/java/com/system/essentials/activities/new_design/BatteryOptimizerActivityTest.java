/*
 * Tests of the battery optimizer screen. launchAtLevel stores a sticky ACTION_BATTERY_CHANGED
 * broadcast with a "level" extra before creating the activity, then idles the main looper. The
 * tests check the percentage and the remaining time shown for each power mode. They also check how
 * a mode stored through PowerSettings changes those texts, and the extras passed to the saving
 * info screen. The last test covers the write-settings flow: a dialog, then the system settings
 * screen opened for a result with request code 3.
 */
package com.system.essentials.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.system.essentials.R;
import com.system.essentials.activities.PowerModeExtremeInfoActivity;
import com.system.essentials.activities.PowerModeSavingInfoActivity;
import com.system.essentials.util.PowerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryOptimizerActivityTest {

    /**
     * A sticky broadcast stays stored after sending, so the activity created afterwards can read
     * this level from it.
     */
    private BatteryOptimizerActivity launchAtLevel(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        BatteryOptimizerActivity activity = Robolectric.setupActivity(BatteryOptimizerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(BatteryOptimizerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelAndTheTimeLeftInEachMode() {
        // With no mode stored, the remaining time matches the normal mode time: at 60% that is 7h
        // 30m, against 11h 1m and 28h 15m for the other modes.
        BatteryOptimizerActivity activity = launchAtLevel(60);
        assertEquals("60%", text(activity, R.id.tv_battery_percentage));
        assertEquals("7h 30m", text(activity, R.id.tv_battery_remaining));
        assertEquals("7h 30m", text(activity, R.id.tv_normal_status));
        assertEquals("11h 1m", text(activity, R.id.tv_ultra_status));
        assertEquals("28h 15m", text(activity, R.id.tv_extreme_status));
    }

    @Test
    public void inSavingModeTheTimeLeftIsTheSavingModeTime() {
        // Mode 1 is stored before launch; at 40% the remaining time then equals the ultra row's 9h
        // 25m, so mode 1 is the mode shown on that row.
        new PowerSettings(RuntimeEnvironment.getApplication()).setMode(1);
        BatteryOptimizerActivity activity = launchAtLevel(40);
        assertEquals("9h 25m", text(activity, R.id.tv_battery_remaining));
        assertEquals("9h 25m", text(activity, R.id.tv_ultra_status));
    }

    @Test
    public void ultraButtonOpensSavingInfoWithTheTimesUnlessSavingModeIsOn() {
        BatteryOptimizerActivity activity = launchAtLevel(60);
        activity.findViewById(R.id.btn_ultra_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerModeSavingInfoActivity.class.getName(), started.getComponent().getClassName());
        // Times are passed split and as strings: 11h 1m becomes "11" and "1", normal 7h 30m
        // becomes "7" and "30".
        assertEquals("11", started.getStringExtra("hour"));
        assertEquals("1", started.getStringExtra("minutes"));
        assertEquals("7", started.getStringExtra("hournormal"));
        assertEquals("30", started.getStringExtra("minutesnormal"));

        // Once mode 1 is stored, the same button starts no screen.
        new PowerSettings(activity).setMode(1);
        activity.findViewById(R.id.btn_ultra_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutWriteSettingsTheModeWaitsForTheSystemScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED for WRITE_SETTINGS makes the extreme button show a dialog instead of
        // starting a screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        BatteryOptimizerActivity activity = launchAtLevel(60);
        activity.findViewById(R.id.btn_extreme_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(3, request.requestCode);

        // Permission is allowed before the result arrives, so the result handling finds it granted
        // and opens the extreme info screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(PowerModeExtremeInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
