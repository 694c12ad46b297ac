/*
 * Switches power-related device settings (screen brightness, auto-rotation, Bluetooth, Wi-Fi and
 * the global automatic sync switch) and later restores them, keeping the earlier values in
 * settingsState. Each setter saves the current system value when it turns something off or lowers
 * it, and reads the saved value back when asked to restore. Subclasses implement
 * applyPowerSettings, and tryApplyPowerSettings calls it only once writing system settings is
 * allowed. Otherwise a dialog sends the user to grant that access, and the answer comes back with
 * request code 1 through onActivityResult or onRequestPermissionsResult. A grant applies the
 * settings and a denial moves on to BatteryOptimizerActivity.
 */
package com.system.essentials.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.BatteryOptimizerActivity;
import com.system.essentials.util.PowerSettings;

public abstract class PowerSettingsActivity extends Activity {

    /**
     * Holds the system values saved before changes; it is created in onCreate, so every setter
     * below needs onCreate to have run first.
     */
    protected PowerSettings settingsState;
    /**
     * Kept as a field so the OK button handler, created before the dialog exists, can dismiss it.
     */
    private AlertDialog permissionDialog;

    /**
     * Does the actual changes; called from tryApplyPowerSettings and from both permission
     * callbacks, only after write access has been confirmed.
     */
    protected abstract void applyPowerSettings();

    /**
     * Finishing here keeps this screen off the back stack; it is the path taken when write access
     * is denied.
     */
    protected void openBatteryOptimizer() {
        final Intent intent = new Intent(this, BatteryOptimizerActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Level 255 acts as a restore request. If auto brightness was saved, only auto mode is
     * switched back on and the method returns without writing a level. Otherwise the saved manual
     * level replaces 255 and is written. Any other level first saves the current mode and level,
     * forces manual mode and writes the given level. Example: setBrightness(30) in auto mode at
     * 120 saves auto=true and 120, then sets manual 30; a later setBrightness(255) only turns auto
     * back on. Failures are only logged.
     */
    protected void setBrightness(int level) {
        try {
            ContentResolver cResolver = getContentResolver();
            if (level == 255) {
                if (settingsState.getBrightnessAuto()) {
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    return;
                } else {
                    level = settingsState.getBrightness();
                }
            } else {
                // Every non-255 call re-saves whatever is current, so a second lowering call saves
                // the level written by the first.
                settingsState.setBrightnessAuto(Settings.System.getInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                settingsState.setBrightness(Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS));
                // Manual mode makes the level written below the one the screen uses instead of the
                // automatic value.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, level);

        } catch (Exception e) {
            log("Set brightness error: " + e.getMessage());
        }
    }

    /**
     * From API 23 on, WRITE_SETTINGS is granted on a system settings screen and checked with
     * canWrite. Older versions use the normal permission check. Without access, applying waits for
     * one of the permission callbacks.
     */
    protected void tryApplyPowerSettings() {
        boolean canWriteSettings;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWriteSettings = Settings.System.canWrite(this);
            log("tryApplyPowerSettings new permission model " + canWriteSettings);
        }
        else {
            canWriteSettings = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
            log("tryApplyPowerSettings old permission model " + canWriteSettings);
        }

        if (canWriteSettings) {
            applyPowerSettings();
        }
        else {
            showWriteSettingsDialog();
        }
    }

    /**
     * Passing false saves the current ACCELEROMETER_ROTATION value and writes 0. Passing true
     * writes the saved value back only if it is non-zero, so rotation that was already off stays
     * untouched. Example: a saved 1 is restored to 1, while a saved 0 causes no write.
     */
    protected void setAutoRotation(boolean enabled) {
        try {
            ContentResolver cResolver = getContentResolver();
            if(!enabled) {
                settingsState.setAutoRotation(Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION));
                Settings.System.putInt(cResolver, Settings.System.ACCELEROMETER_ROTATION, 0);
            }
            else
            {
                final int previous = settingsState.getAutoRotation();
                if(previous != 0) {
                    Settings.System.putInt(cResolver, Settings.System.ACCELEROMETER_ROTATION, previous);
                }
            }
        }
        catch (Exception e)
        {
            log("Set auto orientation error: " + e.getMessage());
        }
    }

    /**
     * Disabling records whether the adapter was on and turns it off only in that case. Enabling
     * turns it on only if it was recorded as on and is now off. getDefaultAdapter returns null on
     * a device without Bluetooth; the resulting exception lands in the catch and is only logged.
     */
    protected void setBluetoothEnabled(boolean enabled) {
        try {
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if(!enabled) {
                settingsState.setBluetooth(bluetooth.isEnabled());
                if(bluetooth.isEnabled()) {
                    bluetooth.disable();
                }
            }
            else
            {
                if(settingsState.getBluetooth() && !bluetooth.isEnabled()) {
                    bluetooth.enable();
                }
            }
        }
        catch (Exception e)
        {
            log("Change bluetooth state error: " + e.getMessage());
        }
    }

    /**
     * Same save-then-off and restore-only-if-it-was-on pattern, applied to the global automatic
     * sync switch.
     */
    protected void setSyncEnabled(boolean enabled) {
        try {
            if(!enabled) {
                settingsState.setSync(ContentResolver.getMasterSyncAutomatically());
                ContentResolver.setMasterSyncAutomatically(false);
            }
            else {
                if(settingsState.getSync()) {
                    ContentResolver.setMasterSyncAutomatically(true);
                }
            }
        }
        catch (Exception e)
        {
            log("Update sync state error: " + e.getMessage());
        }
    }

    /**
     * Same save-then-off and restore-only-if-it-was-on pattern as Bluetooth, using the application
     * context to get the Wi-Fi service.
     */
    protected void setWifiEnabled(boolean enabled) {
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(!enabled) {
                settingsState.setWifi(wifi.isWifiEnabled());
                if(wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(false);
                }
            }
            else
            {
                if(settingsState.getWifi() && !wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(true);
                }
            }
        }
        catch (Exception e)
        {
            log("Change WiFi state error: " + e.getMessage());
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way on is OK. On API 23+ OK opens the
     * write-settings screen for this package with request code 1, and the answer arrives in
     * onActivityResult. Older versions request the permission with code 1, and the answer arrives
     * in onRequestPermissionsResult.
     */
    private void showWriteSettingsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.system_settings_permission);
        builder.setCancelable(false);
        final Activity activity = this;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0,
                                int arg1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 1);
                }
                else {
                    androidx.core.app.ActivityCompat.requestPermissions(
                            activity, new String[]{Manifest.permission.WRITE_SETTINGS},
                            1);
                }

                permissionDialog.dismiss();

            }
        });
        log("Before show permissions dialog");
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    private static void log(String msg) {
        Log.d("VHunter-PowerBase", msg);
    }

    /**
     * Takes a snapshot of each of the five values only when settingsState does not already hold
     * one. An earlier snapshot, taken before any change, is therefore never replaced by values
     * this class has since lowered. Each value has its own try, so one failure does not stop the
     * rest.
     */
    protected void storeSystemStates() {
        if(!settingsState.hasBrightness()) {
            try {
                ContentResolver cResolver = getContentResolver();
                settingsState.setBrightnessAuto(Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                settingsState.setBrightness(Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS));
            }
            catch (Exception e)
            {
                log("Can not store brightness state: " + e.getMessage());
            }
        }

        if(!settingsState.hasAutoRotation()) {
            try {
                ContentResolver cResolver = getContentResolver();
                settingsState.setAutoRotation(Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION));
            }
            catch (Exception e)
            {
                log("Can not store autorotation state: " + e.getMessage());
            }
        }

        if(!settingsState.hasSync()) {
            try {
                settingsState.setSync(ContentResolver.getMasterSyncAutomatically());
            }
            catch (Exception e)
            {
                log("Can not store sync state: " + e.getMessage());
            }
        }

        if(!settingsState.hasBluetooth()) {
            try {
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                settingsState.setBluetooth(bluetooth.isEnabled());
            }
            catch (Exception e)
            {
                log("Can not store Bluetooth state: " + e.getMessage());
            }
        }

        if(!settingsState.hasWifi()) {
            try {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                settingsState.setWifi(wifi.isWifiEnabled());
            }
            catch (Exception e)
            {
                log("Can not store WiFi state: " + e.getMessage());
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any subclass code runs, provided subclasses call super.onCreate first.
        settingsState = new PowerSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted; the screen is left as it is and
        // nothing is applied.
        if (grantResults.length == 0) {
            return;
        }

        // Code 1 is the one used by showWriteSettingsDialog; only the first result is checked,
        // since only one permission is requested.
        switch (requestCode) {
            case 1: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    log("onRequestPermissionsResult granted");
                    applyPowerSettings();
                }
                else
                {
                    log("onRequestPermissionsResult denied");
                    openBatteryOptimizer();
                }
            }
            default: {
            }
            break;
        }
    }

    /**
     * canWrite exists only from API 23, which the lint suppression covers; code 1 reaches here
     * only from the API 23+ branch of the dialog. Access is rechecked with canWrite rather than
     * read from resultCode.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (Settings.System.canWrite(this))
                {
                    log("onActivityResult granted");
                    applyPowerSettings();
                }
                else
                {
                    log("onActivityResult denied");
                    openBatteryOptimizer();
                }
                break;
            default:
        }
    }
}
