package com.system.essentials.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.essentials.problems.services.MonitorShieldService;

/**
 * Registered by MonitoringService while it runs: hands each install or full removal to
 * MonitorShieldService with the extras its onStartCommand reads ("action", "packageName").
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) return;
        Intent shield = new Intent(context, MonitorShieldService.class);
        shield.putExtra("action", intent.getAction());
        shield.putExtra("packageName", intent.getData().getSchemeSpecificPart());
        context.startService(shield);
    }
}
