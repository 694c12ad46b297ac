/*
 * Checks the power modes against system settings. Each test starts from manual brightness 180,
 * auto-rotation on and master sync on. The saving and extreme apply screens lower brightness, turn
 * rotation off and record mode 1 or 2 in PowerSettings, and the normal screen brings back the
 * starting values and mode 0. It also covers the extreme home screen's app slot and exit, the
 * gained-time text on the info screens, and what happens when writing settings is refused.
 */
package com.system.essentials.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.BatteryOptimizerActivity;
import com.system.essentials.util.PowerSettings;

import java.time.Duration;

import org.fentavik.AdsTesting;
import org.junit.Before;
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
public class PowerModesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void userSettings() {
        // the host's part: binding reaches the interstitial service
        AdsTesting.bindInterstitialService();
        // Manual mode with brightness 180, rotation on and sync on are the values the normal mode
        // must bring back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 180);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        ContentResolver.setMasterSyncAutomatically(true);
    }

    private static Intent runArc(Activity activity) {
        // the arc fills after 1 s and takes 5 s; the interstitial stand-in then finishes at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Eight seconds cover the 1 s delay and the 5 s arc with 2 s to spare; only the oldest
        // started activity is returned.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int setting(String name) throws Exception {
        return Settings.System.getInt(resolver, name);
    }

    @Test
    public void savingModeThenNormalModeSwitchAndRestoreTheSettings() throws Exception {
        PowerModeSavingApplyActivity saving = Robolectric.setupActivity(PowerModeSavingApplyActivity.class);
        Intent next = runArc(saving);
        assertEquals(BatteryOptimizerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100%", ((TextView) saving.findViewById(R.id.completion)).getText().toString());
        assertEquals(1, new PowerSettings(app).getMode());
        // Saving mode drops brightness from 180 to 30 and turns rotation and master sync off.
        assertEquals(30, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(false, ContentResolver.getMasterSyncAutomatically());

        PowerModeNormalApplyActivity normal = Robolectric.setupActivity(PowerModeNormalApplyActivity.class);
        runArc(normal);
        // Normal mode restores each value from before saving mode: 180, rotation on and sync on.
        assertEquals(0, new PowerSettings(app).getMode());
        assertEquals(180, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(true, ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void extremeModeSwitchesAtOnceThenOpensItsHomeScreen() throws Exception {
        PowerModeExtremeApplyActivity extreme = Robolectric.setupActivity(PowerModeExtremeApplyActivity.class);
        // Unlike saving mode, extreme mode has changed the settings by the end of setup, before
        // the arc runs.
        assertEquals(2, new PowerSettings(app).getMode());
        assertEquals(20, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        Intent next = runArc(extreme);
        assertEquals(PowerSaverExtremeHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // The extreme screen finishes once it has opened its home screen.
        assertTrue(extreme.isFinishing());
    }

    @Test
    public void extremeHomeScreenKeepsTheChosenAppInItsSlotAndLeadsBackToNormalMode() {
        PowerSaverExtremeHomeScreenActivity home = Robolectric.setupActivity(PowerSaverExtremeHomeScreenActivity.class);
        TextView slot = home.findViewById(R.id.slot1);
        // An empty slot shows the add-app text.
        assertEquals(app.getString(R.string.extreme_add_app), slot.getText().toString());
        slot.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        // Clicking position 0 of the chooser list stores 0 for slot 1.
        assertEquals(0, new com.system.essentials.util.ButtonPrefs(app).getButtonAt(1));

        // Leaving extreme mode goes through the normal apply screen.
        home.findViewById(R.id.btn_exit_extreme).performClick();
        assertEquals(PowerModeNormalApplyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeGainedBorrowsAnHourWhenTheMinutesRunShort() {
        Intent intent = new Intent(app, PowerModeExtremeInfoActivity.class)
                .putExtra("hour", "28").putExtra("minutes", "15")
                .putExtra("hournormal", "7").putExtra("minutesnormal", "30");
        PowerModeExtremeInfoActivity info = Robolectric.buildActivity(PowerModeExtremeInfoActivity.class, intent).setup().get();
        // 28 h 15 m minus 7 h 30 m: 15 minutes is short of 30, so one hour is borrowed, giving 75
        // − 30 = 45 minutes and 28 − 1 − 7 = 20 hours.
        assertEquals("(+20 h 45 m)", ((TextView) info.findViewById(R.id.tv_added_time)).getText().toString());

        PowerModeExtremeInfoActivity noTimes = Robolectric.setupActivity(PowerModeExtremeInfoActivity.class);
        // Without extras the screen falls back on its own times, which give +4 h 7 m.
        assertEquals("(+4 h 7 m)", ((TextView) noTimes.findViewById(R.id.tv_added_time)).getText().toString());
    }

    @Test
    public void savingInfoListsItsStepsAndApplyOpensTheApplyScreen() {
        Intent intent = new Intent(app, PowerModeSavingInfoActivity.class)
                .putExtra("hour", "9").putExtra("minutes", "25")
                .putExtra("hournormal", "5").putExtra("minutesnormal", "20");
        PowerModeSavingInfoActivity info = Robolectric.buildActivity(PowerModeSavingInfoActivity.class, intent).setup().get();
        // 9 h 25 m minus 5 h 20 m needs no borrow, since 25 ≥ 20, giving 4 h 5 m.
        assertEquals("(+4 h 5 m)", ((TextView) info.findViewById(R.id.tv_added_time)).getText().toString());
        // The four steps are in the list after 5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) info.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        info.findViewById(R.id.btn_apply).performClick();
        assertEquals(PowerModeSavingApplyActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedWriteSettingsLeaveEverythingAsItWasAndGoBackToTheOptimizer() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes the write-settings check fail, so the extreme screen asks before
        // changing anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PowerModeExtremeApplyActivity extreme = Robolectric.setupActivity(PowerModeExtremeApplyActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button and idling starts the write-settings request for
        // a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(extreme).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());

        // A cancelled result sends the user back to the optimizer, with mode 0 and brightness 180
        // untouched.
        shadowOf(extreme).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(BatteryOptimizerActivity.class.getName(),
                shadowOf(extreme).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new PowerSettings(app).getMode());
        assertEquals(180, setting(Settings.System.SCREEN_BRIGHTNESS));
    }
}
