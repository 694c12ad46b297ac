/*
 * Bound service that holds one shared InterstitialManager for all connections and shows
 * interstitials on the activity that bound most recently. startAndBind starts the service only
 * when no shared instance exists, stores the binding activity and then binds. The binder's
 * getService sets up the shared instance and its manager. showAd keeps the caller's
 * FinishListener, and onFinished forwards to it. onDestroy clears the static activity and
 * instance, so the next bind starts the service again and builds a new manager.
 */
package org.fentavik.ads.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.fentavik.ads.FinishListener;

import unnamed.InterstitialManager;

public class SmartInterstitialInternalService extends Service implements FinishListener {
    /**
     * Static and replaced on every startAndBind, so showAd uses this activity rather than the
     * caller's own.
     */
    private static Activity currentActivity;
    private static SmartInterstitialInternalService instance;

    InterstitialManager adManager;

    private final IBinder binder = new LocalBinder();
    private FinishListener finishListener;

    static boolean startAndBind(InterstitialServiceConnection connection, Activity activity) {
        Intent intent = new Intent(activity, SmartInterstitialInternalService.class);
        if (instance == null)
            activity.startService(intent);
        SmartInterstitialInternalService.currentActivity = activity;

        // Returns bindService's result. BIND_AUTO_CREATE creates the service if it is not already
        // running.
        return activity.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The first getService call makes this service the shared instance and creates its manager,
     * passing itself. Later calls return that same instance until it is destroyed.
     */
    final class LocalBinder extends Binder {
        final SmartInterstitialInternalService getService() {
            // Return this instance of SmartInterstitialService so clients can call public methods
            if (instance == null) {
                // The null check is repeated under the class lock before the instance and manager
                // are set.
                synchronized (SmartInterstitialInternalService.class) {
                    if (instance == null) {
                        instance = SmartInterstitialInternalService.this;
                        instance.adManager = new InterstitialManager(instance, "SmartInt", instance);
                    }
                }
            }
            Log.d("SmartInt", "getInstance, current = " + instance);
            return instance;
        }
    }

    public final void showAd(String placement, int delay, FinishListener listener, int timeoutMillis) {
        Log.d("SmartInt", "service show ad: instance=" + this + " interstitial instance=" + adManager);
        // The listener is stored before the activity check, so a later onFinished from the manager
        // reaches it.
        finishListener = listener;
        if (currentActivity == null || currentActivity.isFinishing()) {
            listener.onFinished();
            return;
        }
        adManager.show(currentActivity, placement, delay, timeoutMillis);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SmartInt", "SmartInterstitialService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("SmartInt", "Service unBind");
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        Log.d("SmartInt", "service destroy");
        currentActivity = null;
        instance = null;
    }

    @Override
    public void onFinished() {
        Log.d("SmartInt", "Finish showing ad");
        if (finishListener != null)
            finishListener.onFinished();
    }
}
