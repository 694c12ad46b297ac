/*
 * Shows the battery level and estimated run times for three power modes, and launches the screen
 * that applies the chosen mode once the app may write system settings. While resumed, a broadcast
 * receiver turns each battery-level update into fixed hour and minute strings for every mode and
 * writes them to the text views; the same strings later travel as intent extras, so they stay null
 * until the first update arrives. Each mode button passes its mode number, 1, 2 or 3, to
 * tryApplyPowerSettings, which either applies it at once or asks for permission using that number
 * as the request code. Both permission result callbacks hand the request code back to
 * applyPowerMode, so the code doubles as the mode.
 */
package com.system.essentials.activities.new_design;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.activities.PowerModeExtremeInfoActivity;
import com.system.essentials.activities.PowerModeNormalApplyActivity;
import com.system.essentials.activities.PowerModeSavingInfoActivity;
import com.system.essentials.util.PowerSettings;
import com.system.essentials.util.ToastHelper;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;

public class BatteryOptimizerActivity extends AppCompatActivity {

    /**
     * Tag for every Log call in this activity.
     */
    private static final String LOG_TAG = "Essentials-Battery";

    @BindView(R.id.layout_ads) LinearLayout layout_ads;

    @BindView(R.id.tv_battery_percentage) TextView tvBatteryPercentage;
    @BindView(R.id.tv_battery_remaining) TextView tvBatteryRemaining;

    @BindView(R.id.tv_normal_status) TextView tvNormalStatus;
    @BindView(R.id.tv_ultra_status) TextView tvUltraStatus;
    @BindView(R.id.tv_extreme_status) TextView tvExtremeStatus;

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Created in onCreate and read by both the receiver and applyPowerMode to learn the current
     * mode; getMode() is compared with 0 and 1 here.
     */
    protected PowerSettings powerMode;
    /**
     * Written only by batteryReceiver as strings of whole hours and minutes; the remaining pair
     * mirrors either the normal or the saving pair, depending on the current mode.
     */
    String normalHours, normalMinutes, savingHours, savingMinutes, extremeHours, extremeMinutes, remainingMinutes, remainingHours;
    /**
     * Kept in a field so the OK button's listener, built before the dialog exists, can dismiss it.
     */
    private AlertDialog permissionDialog;

    /**
     * Requests a banner through BannerAdController; the listener is the only path by which the
     * delivered ad view reaches the screen.
     */
    private void loadBannerAd() {
        final BannerListener bannerListener = new BannerListener() {
            @Override public void onBannerShown(AdView ad) {
                // A null ad is ignored, leaving layout_ads empty.
                if (ad == null) return;
                LinearLayout.LayoutParams homeLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_ads.addView(ad, homeLayoutParam);
                ad.setVisibility(View.VISIBLE);
            }
        };
        new BannerAdController(this, "Essentials-Battery", getResources()
                .getColor(R.color.colorPrimary), AdSize.BANNER, "BatteryOptimizer_Banner", bannerListener);
    }

    // check if user allow to change system settings
    // old permission see as WRITE_SETTINGS
    private void tryApplyPowerSettings(int requestCode) {
        // On API 23 and later write access is a special grant checked with
        // Settings.System.canWrite; below that, the WRITE_SETTINGS permission is checked like a
        // normal runtime permission.
        boolean canWrite = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            canWrite = android.provider.Settings.System.canWrite(this);
            Log.d(LOG_TAG, "tryApplyPowerSettings new permission model " + canWrite);
        } else {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED) {
                canWrite = true;
            }
            Log.d(LOG_TAG, "tryApplyPowerSettings old permission model " + canWrite);
        }

        // requestCode here is the mode number, so it is passed straight on when access already
        // exists and kept as the request code when it does not.
        if(canWrite) {
            applyPowerMode(requestCode);
        } else {
            // request permission from user
            showPermissionDialog(requestCode);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the only way out is OK, which starts the
     * platform's grant flow; the result returns to onActivityResult on API 23 and later, otherwise
     * to onRequestPermissionsResult, each carrying requestCode as the mode.
     */
    private void showPermissionDialog(final int requestCode) {
        final Activity activity = this;
        AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(BatteryOptimizerActivity.this);
        permissionDialogBuilder.setMessage(R.string.system_settings_permission);
        permissionDialogBuilder.setCancelable(false);
        permissionDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The package: URI opens the write-settings screen for this app only.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    // use startActivityForResult to user agree or not from grant access screen.
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    ActivityCompat.requestPermissions(BatteryOptimizerActivity.this, new String[]{Manifest.permission.WRITE_SETTINGS}, requestCode);
                }
                // Dismissed after the grant flow is launched; the dialog field is set by the time
                // any click can happen, because create() runs before show().
                permissionDialog.dismiss();
            }
        });
        Log.d(LOG_TAG, "Before show permissions dialog");
        permissionDialog = permissionDialogBuilder.create();
        permissionDialog.show();
    }

    // must be safe to call this method->check has permission
    public void applyPowerMode(int mode) {
        // Called only after write access is confirmed. Mode 1 starts the normal-mode apply screen
        // unless getMode() is already 0, in which case it just shows a toast. Mode 2 shows a toast
        // when getMode() is 1, otherwise opens the saving info screen. Mode 3 always opens the
        // extreme info screen. Any other value does nothing.
        Intent intent;
        switch (mode) {
            case 1:
                if(powerMode.getMode() != 0) {
                    intent = new Intent(BatteryOptimizerActivity.this, PowerModeNormalApplyActivity.class);
                    startActivity(intent);
                } else {
                    ToastHelper.showToastRes(getBaseContext(), R.string.normal_mode_applied, Toast.LENGTH_LONG);
                }
                break;
            case 2:
                if (powerMode.getMode() == 1) {
                    ToastHelper.showToastRes(getBaseContext(), R.string.ultra_mode_applied, Toast.LENGTH_LONG);
                } else {
                    intent = new Intent(BatteryOptimizerActivity.this, PowerModeSavingInfoActivity.class);
                    // The extras are the strings last set by batteryReceiver; they are null if no
                    // battery update has arrived yet.
                    intent.putExtra("hour", savingHours);
                    intent.putExtra("minutes", savingMinutes);
                    intent.putExtra("minutesnormal", normalMinutes);
                    intent.putExtra("hournormal", normalHours);
                    startActivity(intent);
                }
                break;
            case 3:
                // No current-mode check here, unlike modes 1 and 2, so this screen opens on every
                // request.
                intent = new Intent(BatteryOptimizerActivity.this, PowerModeExtremeInfoActivity.class);
                intent.putExtra("hour", extremeHours);
                intent.putExtra("minutes", extremeMinutes);
                intent.putExtra("minutesnormal", normalMinutes);
                intent.putExtra("hournormal", normalHours);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the bound views up
        // inside it.
        setContentView(R.layout.activity_battery_optimizer);
        ButterKnife.bind(this);

        // Must exist before onResume registers the receiver, because onReceive calls
        // powerMode.getMode().
        powerMode = new PowerSettings(this);
        loadBannerAd();

        // The toolbar has to be installed as the action bar first; getSupportActionBar() is called
        // on that result in the next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports android.R.id.home and is routed to the same back
        // handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity2: CLEAR_TOP removes activities above an existing
        // instance and SINGLE_TOP reuses it rather than creating another, then this activity
        // finishes.
        Intent intent = new Intent(BatteryOptimizerActivity.this, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen gives no grant result, so resultCode is ignored and access is
        // checked again with canWrite; this path is reached from the dialog only on API 23 and
        // later, where that call exists.
        super.onActivityResult(requestCode, resultCode, data);
        if(android.provider.Settings.System.canWrite(this)){
            Log.d(LOG_TAG, "onActivityResult granted");
            // requestCode is the mode number passed to startActivityForResult, so it selects the
            // mode to apply.
            applyPowerMode(requestCode);
        } else{
            Log.d(LOG_TAG, "onActivityResult denied");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the platform can deliver when the request is interrupted,
        // is treated as no answer.
        if (grantResults.length == 0) return;
        // Only one permission is ever requested, so the first entry decides.
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if(granted) {
            Log.d(LOG_TAG, "onRequestPermissionsResult granted");
            applyPowerMode(requestCode);
        } else {
            Log.d(LOG_TAG, "onRequestPermissionsResult denied");
        }
    }

    /**
     * Registered in onResume and unregistered in onStop; each update rewrites all estimate strings
     * and the four duration text views.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level extra is used directly as a percentage, and a missing extra defaults to 0,
            // which lands in the lowest band.
            int rawlevel = intent.getIntExtra("level", 0);
            boolean showNormalRemaining, showSavingRemaining;

            // Mode 1 shows the saving estimate as the remaining time; any other mode, including 0,
            // shows the normal estimate.
            switch (powerMode.getMode()) {
                case 1:
                    showNormalRemaining = false;
                    showSavingRemaining = true;
                    break;
                default:
                    showNormalRemaining = true;
                    showSavingRemaining = false;
            }

            tvBatteryPercentage.setText(rawlevel + "%");

            // The level falls into at most one of ten bands: up to 5, 6 to 10, 11 to 15, 16 to 25,
            // 26 to 35, 36 to 50, 51 to 65, 66 to 75, 76 to 85 and 86 to 100. Each band sets fixed
            // strings for all three modes. A level above 100 matches none and keeps the previous
            // values.
            if (rawlevel <= 5) {
                normalHours = "0";
                normalMinutes = "15";
                savingHours = "2";
                savingMinutes = "25";
                extremeHours = "3";
                extremeMinutes = "55";
                if (showNormalRemaining) {
                    remainingHours = "0";
                    remainingMinutes = "15";
                }
                if (showSavingRemaining) {
                    remainingHours = "2";
                    remainingMinutes = "25";
                }
            }

            if (rawlevel > 5 && rawlevel <= 10) {
                normalHours = "0";
                normalMinutes = "30";
                savingHours = "3";
                savingMinutes = "5";
                extremeHours = "6";
                extremeMinutes = "0";
                if (showNormalRemaining) {
                    remainingHours = "0";
                    remainingMinutes = "30";
                }
                if (showSavingRemaining) {
                    remainingHours = "3";
                    remainingMinutes = "5";
                }
            }


            if (rawlevel > 10 && rawlevel <= 15) {
                normalHours = "0";
                normalMinutes = "45";
                savingHours = "3";
                savingMinutes = "50";
                extremeHours = "8";
                extremeMinutes = "25";
                if (showNormalRemaining) {
                    remainingHours = "0";
                    remainingMinutes = "45";
                }
                if (showSavingRemaining) {
                    remainingHours = "3";
                    remainingMinutes = "50";
                }
            }


            if (rawlevel > 15 && rawlevel <= 25) {
                normalHours = "1";
                normalMinutes = "30";
                savingHours = "4";
                savingMinutes = "45";
                extremeHours = "12";
                extremeMinutes = "55";
                if (showNormalRemaining) {
                    remainingHours = "1";
                    remainingMinutes = "30";
                }
                if (showSavingRemaining) {
                    remainingHours = "4";
                    remainingMinutes = "45";
                }

            }

            if (rawlevel > 25 && rawlevel <= 35) {
                normalHours = "2";
                normalMinutes = "20";
                savingHours = "6";
                savingMinutes = "2";
                extremeHours = "19";
                extremeMinutes = "2";
                if (showNormalRemaining) {
                    remainingHours = "2";
                    remainingMinutes = "20";
                }
                if (showSavingRemaining) {
                    remainingHours = "6";
                    remainingMinutes = "2";
                }
            }

            // Example: level 40 lands here, giving normal 5h 20m, saving 9h 25m and extreme 22h
            // 0m; with getMode() equal to 1 the remaining time reads 9h 25m, otherwise 5h 20m.
            if (rawlevel > 35 && rawlevel <= 50) {
                normalHours = "5";
                normalMinutes = "20";
                savingHours = "9";
                savingMinutes = "25";
                extremeHours = "22";
                extremeMinutes = "0";
                if (showNormalRemaining) {
                    remainingHours = "5";
                    remainingMinutes = "20";
                }
                if (showSavingRemaining) {
                    remainingHours = "9";
                    remainingMinutes = "25";
                }
            }

            if (rawlevel > 50 && rawlevel <= 65) {
                normalHours = "7";
                normalMinutes = "30";
                savingHours = "11";
                savingMinutes = "1";
                extremeHours = "28";
                extremeMinutes = "15";
                if (showNormalRemaining) {
                    remainingHours = "7";
                    remainingMinutes = "30";
                }
                if (showSavingRemaining) {
                    remainingHours = "11";
                    remainingMinutes = "1";
                }
            }

            if (rawlevel > 65 && rawlevel <= 75) {
                normalHours = "9";
                normalMinutes = "10";
                savingHours = "14";
                savingMinutes = "25";
                extremeHours = "30";
                extremeMinutes = "55";
                if (showNormalRemaining) {
                    remainingHours = "9";
                    remainingMinutes = "10";
                }
                if (showSavingRemaining) {
                    remainingHours = "14";
                    remainingMinutes = "25";
                }
            }
            if (rawlevel > 75 && rawlevel <= 85) {
                normalHours = "14";
                normalMinutes = "15";
                savingHours = "17";
                savingMinutes = "10";
                extremeHours = "38";
                extremeMinutes = "5";
                if (showNormalRemaining) {
                    remainingHours = "14";
                    remainingMinutes = "15";
                }
                if (showSavingRemaining) {
                    remainingHours = "17";
                    remainingMinutes = "10";
                }
            }

            if (rawlevel > 85 && rawlevel <= 100) {
                normalHours = "20";
                normalMinutes = "45";
                savingHours = "30";
                savingMinutes = "0";
                extremeHours = "60";
                extremeMinutes = "55";
                if (showNormalRemaining) {
                    remainingHours = "20";
                    remainingMinutes = "45";
                }
                if (showSavingRemaining) {
                    remainingHours = "30";
                    remainingMinutes = "0";
                }
            }

            // Rendered as hours, then minutes, for instance "5h 20m".
            tvBatteryRemaining.setText(remainingHours+"h "+remainingMinutes+"m");

            tvNormalStatus.setText(normalHours + "h" + " "+ normalMinutes + "m");
            tvUltraStatus.setText(savingHours +"h" + " " + savingMinutes + "m");
            tvExtremeStatus.setText(extremeHours+ "h"+ " " + extremeMinutes + "m");
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered instead of waiting for the next change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @OnClick(R.id.btn_normal_mode)
    public void onNormalModeClicked() {
        // The mode number doubles as the permission request code.
        tryApplyPowerSettings(1);
    }

    @OnClick(R.id.btn_ultra_mode)
    public void onSavingModeClicked() {
        tryApplyPowerSettings(2);
    }

    @OnClick(R.id.btn_extreme_mode)
    public void onExtremeModeClicked() {
        tryApplyPowerSettings(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver is not registered; the catch logs that case
        // instead of letting it end the activity.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.d(BatteryOptimizerActivity.LOG_TAG, "Failed Unregister receiver");
        }
    }
}
