/*
 * Sets up the app process: Fresco starts in every process, but only the main process runs
 * initServices, which prepares utilities and UserX, routes ad events to UserX and binds
 * MonitorShieldService. On Android P and later, other processes get a WebView data directory
 * suffix named after the process. When the binding connects, the service's static instance is
 * stored and handed to each registered listener. On disconnect it is cleared and each listener is
 * asked to refresh, so getMonitorService returns null outside a live connection.
 */
package com.system.essentials;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.system.essentials.activities.SplashActivity;
import com.system.essentials.core.listeners.MonitorServiceListener;
import com.system.essentials.core.utils.AppUtils;
import com.system.essentials.problems.services.MonitorShieldService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.fentavik.SmartManager;
import org.fentavik.ads.AdLifecycleListener;

import pro.userx.UserX;

public class EssentialsApplication extends androidx.multidex.MultiDexApplication {

    /**
     * Read from MonitorShieldService.instance on connect rather than from the binder, and reset to
     * null on disconnect.
     */
    private MonitorShieldService monitorService;
    /**
     * Listeners are notified in insertion order, and ArrayList allows duplicates, so a listener
     * added twice is called twice. addListener only stores it, so a listener added after
     * connection is not handed the current service until the next connect.
     */
    private ArrayList<MonitorServiceListener> listeners = new ArrayList<>();
    private boolean connected;

    private void initServices () {
        AppUtils.initialize(this);
        UserX.init("YOUR_USERX_API_KEY");
        UserX.excludeFromScreenObserver(SplashActivity.class);
        UserX.setAutodetectDialogsAndMenus(false);

        SmartManager.init(this);
        setupAdListener ();

        Log.d("VHunter-App", "bindService");
        Intent serviceIntent = new Intent(this, MonitorShieldService.class);
        // BIND_AUTO_CREATE starts the service if needed, but the connection callbacks arrive
        // later, so monitorService is still null when this returns.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Replaces the static listener on SmartManager. Each of the three callbacks turns its info map
     * into strings and records it as a UserX event under a fixed name.
     */
    private void setupAdListener() {
        SmartManager.lifecycleListener = new AdLifecycleListener() {
            @Override
            public void onBannerClicked(HashMap<String, Object> bannerInfo) {
                HashMap<String, String> info = toStringMap(bannerInfo);

                UserX.addEvent("BannerClicked", info);
            }

            @Override
            public void onInterstitialTryShow(HashMap<String, Object> adContextInfo) {
                HashMap<String, String> info = toStringMap(adContextInfo);

                UserX.addEvent("InterstitialTryShow", info);
            }

            @Override
            public void onInterstitialClicked(HashMap<String, Object> adContextInfo) {
                HashMap<String, String> info = toStringMap(adContextInfo);

                UserX.addEvent("InterstitialClicked", info);
            }

            // Converts ad info values to strings; null values become empty strings.
            private HashMap<String, String> toStringMap(HashMap<String, Object> infoObj) {
                HashMap<String, String> result = new HashMap<>();

                // The map must be non-null, since entrySet on null throws. For example, {slot=3,
                // tag=null, name="top"} becomes {slot="3", tag="", name="top"}.
                for (Map.Entry<String,  Object> element : infoObj.entrySet()) {
                    if (element.getValue() instanceof String) {
                        result.put(element.getKey(), (String) element.getValue());
                    } else if (element.getValue() == null) {
                        result.put(element.getKey(), "");
                    } else {
                        result.put(element.getKey(), element.getValue().toString());
                    }
                }

                return result;
            }
        };
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("VHunter-App", "onServiceConnected " + service.getClass().getSimpleName());
            connected = true;
            // The IBinder is used only for the log line above; the service object comes from its
            // static instance.
            monitorService = MonitorShieldService.instance;
            for (MonitorServiceListener listener : listeners) {
                listener.setService(monitorService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
            monitorService = null;
            for (MonitorServiceListener listener : listeners) {
                listener.onRefresh();
            }
        }
    };

    public MonitorShieldService getMonitorService() { return monitorService; }

    public void addListener (MonitorServiceListener listener) { listeners.add(listener); }

    public void removeListener (MonitorServiceListener listener) { listeners.remove(listener); }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the process check, so every process of the app initialises Fresco.
        Fresco.initialize(this);

        Log.d("VHunter-App", "Starting " + getResources().getString(R.string.app_name) + " configuration release");
        String processName = AppUtils.getProcessName(this);
        if (!getPackageName().equals(processName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Secondary processes need their own WebView data directory.
                Log.d("VHunter-App", "setting data directory suffix to " + processName);
                // From Android P, processes may not share a WebView data directory, so each
                // secondary process gets its own through this suffix.
                WebView.setDataDirectorySuffix(processName);
            }
        } else {
            Log.d("VHunter-App", "createMainProcess (main process)");
            initServices();
        }
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated environments, so this unbind does not
        // run on ordinary devices.
        if (connected && monitorService!=null) {
            unbindService(serviceConnection);
            connected = false;
        }
        super.onTerminate();
    }
}
