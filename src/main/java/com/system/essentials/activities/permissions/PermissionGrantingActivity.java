package com.system.essentials.activities.permissions;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.system.essentials.R;
import com.system.essentials.activities.Junk.ScanningDataActivity;
import com.system.essentials.helpers.system.AccessUtils;
import com.system.essentials.services.AppAccessibilityService;

/**
 * Sends the user to the settings of each grant the junk cleaning needs (usage access, drawing
 * over other apps, the accessibility service), one per tap; back with all of them, the scan opens.
 */
public class PermissionGrantingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_granting);
        findViewById(R.id.btn_grant).setOnClickListener(v -> {
            Intent intent = nextSetting();
            if (intent != null)
                startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nextSetting() == null) {
            startActivity(new Intent(this, ScanningDataActivity.class));
            finish();
        }
    }

    /**
     * The settings page of the first missing grant, or null when all are in place.
     */
    private Intent nextSetting() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED)
            return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (!AccessUtils.isPermissionGranted(this))
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        if (!AccessUtils.isAccessibilityServiceEnabled(this, AppAccessibilityService.class))
            return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        return null;
    }
}
