package com.system.essentials.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.essentials.util.CleanerPrefs;

/**
 * Fired by the alarm DeviceBoosterFragment sets when a boost starts: turns the booster on again.
 */
public class AlarmBoosterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new CleanerPrefs(context).setBoosterEnabled(true);
    }
}
