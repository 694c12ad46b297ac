/*
 * Runs a foreground service that registers PackageChangeReceiver for package added and fully
 * removed broadcasts, and MonitorDisableReceiver for the app's Monitor_Disable action. Static
 * start and stop decide from the instance field, which onCreate sets and onDestroy clears, so
 * starting while running does nothing. The static client list is told to stop when the service is
 * created and to start when it is destroyed.
 */
package com.system.essentials.problems.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.system.essentials.core.interfaces.MonitorClient;
import com.system.essentials.core.receivers.MonitorDisableReceiver;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.receivers.PackageChangeReceiver;

import java.util.ArrayList;

public class MonitoringService extends Service {


    public static MonitoringService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public static void start(Context context) {
        if(instance == null) {
            Log.d("VHunterAv-Monitor", "start called");
            Context appContext = context.getApplicationContext();
            // startForegroundService requires the started service to call startForeground shortly
            // after starting, which onCreate does.
            ContextCompat.startForegroundService(appContext, new Intent(appContext, MonitoringService.class));
        }
        else
            Log.d("VHunterAv-Monitor", "start called, already running");
    }

    public static void stop() {
        if(instance != null) {
            Log.d("VHunterAv-Monitor", "stop called");
            // The service leaves the foreground before stopSelf ends it; onDestroy then clears
            // instance.
            ServiceCompat.stopForeground(getInstance(), 1);
            instance.stopSelf();
        }
        else
            Log.d("VHunterAv-Monitor", "stop called, not running");
    }

    public static void addClient(MonitorClient client) {
        clients.add(client);
    }

    public static void removeClient(MonitorClient client) {
        clients.remove(client);
    }

    private static MonitoringService instance;

    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver disableReceiver;


    /**
     * Static so clients added while the service is not running are still told at its next create
     * and destroy.
     */
    private static ArrayList<MonitorClient> clients = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        instance = this;

        Log.d("VHunterAv-Monitor", "onCreate, clients " + clients.size());

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageFilter.addDataScheme("package");

        packageReceiver = new PackageChangeReceiver();
        registerReceiver(packageReceiver, packageFilter);

        IntentFilter disableFilter = new IntentFilter("Monitor_Disable");
        disableReceiver = new MonitorDisableReceiver();
        // From Android 13 the export flag can be passed, and RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering Monitor_Disable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(disableReceiver, disableFilter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(disableReceiver, disableFilter);

        Log.d("VHunterAv-Monitor", "before startForeground");
        startForeground(1,
                AppHelper.createNotification(this));

        for(MonitorClient client : clients) {
            client.stop();
        }
    }

    @Override
    public void onDestroy() {
        instance = null;

        Log.d("VHunterAv-Monitor", "onDestroy, clients " + clients.size());

        // Both receivers were registered on this service in onCreate and must be unregistered
        // before it goes away.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(disableReceiver);

        for(MonitorClient client : clients) {
            client.start();
        }
    }
}
