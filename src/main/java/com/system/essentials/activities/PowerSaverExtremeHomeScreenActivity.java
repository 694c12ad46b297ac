/*
 * Holds four app slots that store positions in the launchable-app list, plus an exit button that
 * starts normal mode and closes this screen. Each onResume rebuilds that list sorted by display
 * name and redraws the slot labels from ButtonPrefs. Tapping a filled slot launches its app.
 * Tapping an empty one first records the slot, then shows a picker whose choice is stored for that
 * recorded slot.
 */
package com.system.essentials.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.system.essentials.R;
import com.system.essentials.util.ButtonPrefs;

import java.util.Collections;
import java.util.List;

/**
 * The home screen of extreme power mode: a few app slots kept in ButtonPrefs ("button" + slot =
 * position of the app in the launchable list sorted by name, -1 = empty; "button" = the slot being
 * filled) and the way back to normal mode.
 */
public class PowerSaverExtremeHomeScreenActivity extends Activity {

    /**
     * Slot numbers are the indexes into this array and are the keys used with ButtonPrefs.
     */
    private static final int[] SLOT_IDS = {R.id.slot0, R.id.slot1, R.id.slot2, R.id.slot3};

    private ButtonPrefs buttonPrefs;
    /**
     * Rebuilt on every resume; stored positions are read against the list as it stands at that
     * time.
     */
    private List<ResolveInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_saver_extreme_home);
        buttonPrefs = new ButtonPrefs(this);
        findViewById(R.id.btn_exit_extreme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PowerSaverExtremeHomeScreenActivity.this, PowerModeNormalApplyActivity.class));
                finish();
            }
        });
        for (int i = 0; i < SLOT_IDS.length; i++) {
            final int slot = i;
            findViewById(SLOT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlotClicked(slot);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps = getPackageManager().queryIntentActivities(launcher, 0);
        // Sorting by label makes the stored positions line up with the label order shown in the
        // picker.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(getPackageManager()));
        showSlots();
    }

    private ResolveInfo appAt(int slot) {
        int index = buttonPrefs.getButtonAt(slot);
        // -1, or a position beyond the current list, reads as an empty slot.
        return index >= 0 && index < apps.size() ? apps.get(index) : null;
    }

    private void showSlots() {
        PackageManager pm = getPackageManager();
        for (int i = 0; i < SLOT_IDS.length; i++) {
            ResolveInfo app = appAt(i);
            ((TextView) findViewById(SLOT_IDS[i])).setText(app == null ? getString(R.string.extreme_add_app) : app.loadLabel(pm));
        }
    }

    /** A filled slot opens its app; an empty one lets the user pick the app to keep there. */
    private void onSlotClicked(int slot) {
        ResolveInfo app = appAt(slot);
        if (app != null) {
            // The launch names the exact activity component. The new-task flag makes the app start
            // in its own task.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Stored before the dialog opens because the item callback reads the slot back from
        // ButtonPrefs rather than from this parameter.
        buttonPrefs.setButton(slot);
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = apps.get(i).loadLabel(getPackageManager());
        new AlertDialog.Builder(this)
                .setTitle(R.string.extreme_add_app)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = buttonPrefs.edit();
                        // which is a position in labels, and labels were built in the same order
                        // as apps, so it is the app's index in the sorted list.
                        buttonPrefs.putButtonAt(editor, buttonPrefs.getButton(), which);
                        editor.apply();
                        // Redraws every label so the chosen app's name replaces the add text.
                        showSlots();
                    }
                })
                .show();
    }
}
