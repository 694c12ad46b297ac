package com.system.essentials.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.essentials.problems.services.MonitoringService;

/**
 * Receives "Monitor_Disable" from the monitoring notification's action and stops monitoring.
 */
public class MonitorDisableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitoringService.stop();
    }
}
