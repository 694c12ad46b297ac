/*
 * Binds an activity to SmartInterstitialInternalService and queues load and show requests made
 * before the binding completes. The constructor starts the bind. onServiceConnected stores the
 * service and replays a requested load, and loadAds in turn replays a queued show with its stored
 * placement, delay and timeout. Unless a load is already pending, loadAds resets slot state on the
 * service's InterstitialManager and requests every enabled slot. If binding fails, show requests
 * end at once through the FinishListener.
 */
package org.fentavik.ads.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import org.fentavik.SmartManager;
import org.fentavik.ads.FinishListener;
import org.fentavik.tracking.EventTracker;

import unnamed.InterstitialManager;

public class InterstitialServiceConnection implements ServiceConnection {
    private SmartInterstitialInternalService service;
    private boolean bound = false;
    /**
     * Set by loadOnConnect, or by loadAds or a queued show while the service is not yet connected.
     * When it is set, onServiceConnected runs loadAds.
     */
    private boolean loadRequested = false;
    private Activity activity;

    private FinishListener listener;
    /**
     * showPending and the three pending fields hold a single queued show; a later showAdNow call
     * before connection overwrites it.
     */
    private boolean showPending = false;
    private String pendingPlacement;
    private boolean bindFailed = false;
    private int pendingDelay = 0;
    private int pendingTimeout = 0;

    /**
     * Default show timeout used by both showAd overloads. It is static, so changing it affects
     * every connection.
     */
    public static int timeoutMillis = 7000;

    public InterstitialServiceConnection(Activity activity, boolean loadOnConnect) {
        // The activity itself must implement FinishListener, or this cast throws
        // ClassCastException.
        this(activity, loadOnConnect, (FinishListener)activity);
    }

    public InterstitialServiceConnection(Activity activity, boolean loadOnConnect, FinishListener listener) {
        this.activity = activity;
        loadRequested = loadOnConnect;
        this.listener = listener;

        // A false result marks the connection as failed. Later shows then call onFinished at once,
        // and unbind skips unbindService.
        if (!SmartInterstitialInternalService.startAndBind(this, activity)) {
            Log.e("SmartInterstitialServ", "SmartInterstitialServiceConnection bind failed");
            bindFailed = true;
        }
    }

    public void unbind() {
        // activity is cleared after unbinding, so a second unbind does not call unbindService
        // again.
        if (!bindFailed && activity != null) {
            activity.unbindService(this);
            activity = null;
        }
        bound = false;
    }

    public void loadAds() {
        // Without a service the request is only remembered, and onServiceConnected replays it.
        if (service != null) {
            InterstitialManager adManager = service.adManager;

            load:
            if (!adManager.pending) {
                // With SmartManager.initialized set, every slot is marked loaded. Loading then
                // continues only when the manager is waiting for an ad, and only after
                // dispatchDismiss.
                if (SmartManager.initialized) {
                    if (adManager.slots != null) {
                        for (InterstitialManager.AdSlot slot : adManager.slots) {
                            slot.loaded = true;
                        }
                    }
                    // skip loading when no ad is awaited
                    if (!adManager.waitingForAd) {
                        break load;
                    }
                    adManager.dispatchDismiss();
                }

                adManager.pending = true;
                adManager.showCalled = false;
                // A ready slot is kept as loaded. A shown slot, or a loaded one whose slot.ad.isLoaded()
                // is false, is reset to enabled so it reloads.
                for (InterstitialManager.AdSlot slot : adManager.slots) {
                    if (slot.isReadyToShow())
                        slot.loaded = true;
                    else if (slot.shown) {
                        slot.loaded = false;
                        slot.enabled = true;
                        slot.shown = false;
                    } else if (slot.loaded && !slot.ad.isLoaded()) {
                        slot.loaded = false;
                        slot.enabled = true;
                    } else if (slot.enabled) {
                        // enabled = will load
                    } else {
                        // disabled, no need to show or load and already unloaded
                    }
                }
                // enabled is cleared before the request, so each slot is requested once per pass.
                // A throwing request is marked loaded and reported through onAdLoadFinished with false
                // and -1.
                for (InterstitialManager.AdSlot slot : adManager.slots) {
                    if (slot.enabled) {
                        slot.enabled = false;
                        try {
                            AdRequest adRequest = InterstitialManager.createAdRequest(adManager.context);
                            slot.ad.loadAd(adRequest);
                        } catch (Exception ex) {
                            slot.loaded = true; // fake load
                            adManager.onAdLoadFinished(slot.ad.getAdUnitId(), false, -1);
                        }
                    }
                }
                // Logged once per load pass, including a pass in which no slot was enabled.
                EventTracker.logEvent(adManager.context, "AdLoading");
            }

            // Runs after the load pass, so the show sees the slot states just set.
            if (showPending) {
                showPending = false;
                service.showAd(pendingPlacement, pendingDelay, listener, pendingTimeout);
            }
        } else {
            loadRequested = true;
        }
    }

    /**
     * False until the service has connected.
     */
    public boolean isLoadPending() {
        return service != null && service.adManager.pending;
    }

    public void showAd(String placement) {
        showAdNow(placement, 0, timeoutMillis);
    }

    public void showAd(String placement, int delay) {
        showAdNow(placement, delay, timeoutMillis);
    }

    /**
     * The timeoutMillis parameter shadows the static default.
     */
    public void showAdNow(String placement, int delay, int timeoutMillis) {
        if (service != null) {
            // A missing or finishing activity ends the attempt through the listener instead of
            // showing.
            if (activity != null && !activity.isFinishing())
                service.showAd(placement, delay, listener, timeoutMillis);
            else
                listener.onFinished();
        } else {
            if (!bindFailed) {
                pendingPlacement = placement;
                pendingDelay = delay;
                pendingTimeout = timeoutMillis;
                loadRequested = true;
                // Queues both the show and a load, and the two run when the service connects.
                showPending = true;
            } else
                listener.onFinished();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder serv) {
        // The binder is cast to LocalBinder, so the service must hand back that in-process binder.
        bound = true;
        // We've bound to the service, cast the IBinder and get the service instance
        SmartInterstitialInternalService.LocalBinder binder = (SmartInterstitialInternalService.LocalBinder) serv;
        service = binder.getService();
        if (loadRequested)
            loadAds();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
        Log.d("SmartInterstitialServ", "SmartInterstitial service finished");
    }
}
