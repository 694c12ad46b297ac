/*
 * Runs one interstitial show attempt over a list of ad slots built from the configured
 * interstitial ids, and reports every ad event to EventTracker. The constructor builds one slot
 * per id, and each slot's SDK listener marks the slot loaded and calls onAdLoadFinished. show must
 * be called once per manager. It optionally delays, then scheduleShow either finishes at once or
 * starts a wait. The wait ends through onAdLoadFinished or the timeout runnable, both via
 * finishWait, which logs the attempt, shows the first showable slot and, if none shows, calls the
 * finish listener. The waitingForAd, waitStartTime and lastLoadTime fields carry the wait state
 * between these calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.system.essentials.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.fentavik.SmartManager;
import org.fentavik.ads.AdLifecycleListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.tracking.EventTracker;

public final class InterstitialManager {

    /**
     * Per-ad-unit state. loaded means a load attempt has ended, since both onAdLoaded and
     * onAdFailedToLoad set it. shown is set just before display. revenue holds the RPM parsed from
     * the id string, or 0.
     */
    public final class AdSlot {
        public boolean loaded = false;
        public boolean enabled = true;
        public boolean shown = false;
        public double revenue = 0;
        public long unitId = 0;
        public String network;
        public InterstitialAd ad;

        public AdSlot(Context context) {
            this.ad = new InterstitialAd(context);
        }

        /**
         * A slot can show only while loaded and not yet shown. showNextAd does not check "loaded",
         * only "shown" and ad.isLoaded().
         */
        public final boolean isReadyToShow() {
            return loaded && !shown && ad.isLoaded();
        }

        /**
         * Sends each paid impression as an "AdPaid" event with attribution fields, then flushes
         * the tracker.
         */
        final class PaidEventListener implements OnPaidEventListener {
            private final String adUnit;

            PaidEventListener(String adUnit) {
                this.adUnit = adUnit;
            }

            @Override
            public final void onPaidEvent(AdValue adValue) {
                // Version and install info are read again on every paid event rather than taken
                // from the constructor.
                final String version = Long.toString(AttributionTracker.getVersionCode(context));
                InstallInfo installInfo = AttributionTracker.getInstance(context, false).loadInstallInfo(true);
                final String country = installInfo.getCountry();
                final String network = installInfo.getNetwork();
                final String source = installInfo.getSource();
                final String sub = installInfo.sub;

                final InstallInfo fInfo = installInfo;
                EventTracker.logEvent(context, "AdPaid", new HashMap<String, Object>() {
                    {
                        put("ad_type", "INTR");
                        put("ad_unit", adUnit);
                        put("install_date_LA", installDateLA);
                        put("install_version", installVersion);
                        put("version", version);
                        put("placement", placement);
                        put("smart_ver", 15);
                        put("country", country);
                        put("network", network);
                        put("source", source);
                        put("sub", sub);
                        put("utm_source", fInfo.utmSource);
                        put("utm_medium", fInfo.utmMedium);
                        put("utm_campaign", fInfo.utmCampaign);
                        put("utm_term", fInfo.utmTerm);
                        put("utm_content", fInfo.utmContent);
                        // The SDK reports micros, so the value is divided by one million:
                        // 1,250,000 micros becomes 1.25.
                        put("cost", adValue.getValueMicros() / 1000000.0d);
                        put("currency", adValue.getCurrencyCode());
                        put("precisionType", adValue.getPrecisionType());
                    }
                });
                EventTracker.flush();
            }
        }
    }

    /**
     * Sets the test device ids from resources as the MobileAds request configuration, then builds
     * a plain request. The configuration is set before the request is built.
     */
    public static AdRequest createAdRequest(Context context) {
        String[] stringArray = context.getResources().getStringArray(R.array.admob_test_devices);
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.setTestDeviceIds(new ArrayList<>(Arrays.asList(stringArray)));
        MobileAds.setRequestConfiguration(configBuilder.build());
        return new AdRequest.Builder().build();
    }

    /**
     * Cleared by finishWait. showCalled makes show act only once per manager.
     */
    public boolean pending = false;
    public boolean showCalled = false;
    public AdSlot[] slots;
    /**
     * Set when scheduleShow starts a wait and cleared by finishWait. The timeout runnable and
     * onAdLoadFinished act only while it is true.
     */
    public boolean waitingForAd = false;
    private Activity activity;
    public Context context;
    String installDateLA;
    String installVersion;
    private String logTag;
    /**
     * Start of the current wait. finishWait uses it for the wait duration and then resets it to 0.
     */
    private long waitStartTime;
    private FinishListener listener;
    /**
     * Time of the latest load result, success or failure. finishWait uses it when no wait took
     * place.
     */
    private long lastLoadTime;
    private Handler handler = new Handler();
    /**
     * Runs when the scheduleShow timeout expires. The waitingForAd check makes a late run do
     * nothing if loads already ended the wait.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (InterstitialManager.this.waitingForAd) {
                InterstitialManager.this.finishWait(true, true);
            }
        }
    };
    String placement;

    /**
     * When SmartManager.initialized is set, the constructor returns after storing the listener.
     * slots then stays null and the install fields stay unset, and allSlotsFinished treats null
     * slots as finished.
     */
    public InterstitialManager(Context appContext, String tag, FinishListener finishListener) {
        this.context = appContext;
        this.logTag = tag;
        this.listener = finishListener;

        if (SmartManager.initialized) {
            return;
        }

        AttributionTracker tracker = AttributionTracker.getInstance(appContext, false);
        AdConfig adParams = tracker.getAdParams();
        InstallInfo installInfo = tracker.loadInstallInfo(true);
        String currency = installInfo.getCurrency();
        String country = installInfo.getCountry();
        String network = installInfo.getNetwork();
        String source = installInfo.getSource();
        String sub = installInfo.sub;
        this.installDateLA = installInfo.installDate;
        this.installVersion = installInfo.appVersion;
        log("Common ad settings: " + currency + ", " + country + ", " + network + " / " + source + " / " + sub);
        // Each id has the form "network/unit", optionally followed by "|revenue". For example,
        // "net/123|2.5" gives network "net", unitId 123, ad unit id "net/123" and revenue 2.5.
        String[] interstitialIds = adParams.getInterstitialIds(appContext);
        this.slots = new AdSlot[interstitialIds.length];
        for (int i = 0; i < this.slots.length; i++) {
            final AdSlot adSlot = new AdSlot(appContext);
            final InterstitialAd interstitial = adSlot.ad;
            String[] idParts = interstitialIds[i].split("\\|");
            adSlot.network = idParts[0].split("/")[0];
            adSlot.unitId = Long.parseLong(idParts[0].split("/")[1]);
            interstitial.setAdUnitId(idParts[0]);
            interstitial.setOnPaidEventListener(adSlot.new PaidEventListener(idParts[0]));
            if (idParts.length > 1) {
                // A revenue that is not a number is ignored and leaves revenue at 0. The unit part
                // has no such catch: Long.parseLong throws on a non-numeric unit.
                try {
                    adSlot.revenue = Double.parseDouble(idParts[1]);
                    Log.d(this.logTag, idParts[0]);
                } catch (NumberFormatException ignored) {
                }
            }
            final double rpm = adSlot.revenue;
            // RPM is revenue per thousand impressions, so cost is per impression: RPM 2.5 gives
            // 0.0025.
            final double cost = rpm / 1000.0d;
            final String adCountry = country;
            final String adNetwork = network;
            final String adSource = source;
            final String adSub = sub;
            // Final copies so the anonymous listener can use them.
            final String adCurrency = currency;
            final InstallInfo fInfo = installInfo;
            final AdConfig fAdc = adParams;
            final Context context = appContext;
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // A closed ad ends the attempt, which is the other path to the finish
                    // listener.
                    InterstitialManager.this.dispatchDismiss();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure also marks the slot loaded, so allSlotsFinished stops waiting on
                    // it. isReadyToShow still rejects it, because ad.isLoaded() is false.
                    adSlot.loaded = true;
                    final int code = errorCode;

                    EventTracker.logEvent(context, "AdLoadFailed", new HashMap<String, Object>() {
                        {
                            put("ad_unit", interstitial.getAdUnitId());
                            put("error_code", code);
                        }
                    });

                    InterstitialManager.this.onAdLoadFinished(interstitial.getAdUnitId(), false, errorCode);
                }

                @Override
                public void onAdImpression() {
                    EventTracker.logEventWithParam(context, "AdImpression", "ad_unit", interstitial.getAdUnitId());
                }

                @Override
                public void onAdClicked() {
                    EventTracker.logEventWithParam(context, "AdClick", "ad_unit", interstitial.getAdUnitId());
                    AdLifecycleListener lifecycleListener = SmartManager.lifecycleListener;
                    if (lifecycleListener != null) {
                        // Exceptions from the external lifecycle listener are caught here and
                        // tracked as AdLifecycleError, so they do not escape into the ad SDK
                        // callback.
                        try {
                            lifecycleListener.onInterstitialClicked(new HashMap<String, Object>() {
                                {
                                    put("ad_type", "INTR");
                                    put("ad_unit", interstitial.getAdUnitId());
                                    put("country_iso", adCountry);
                                    put("network", adNetwork);
                                    put("source", adSource);
                                    put("sub", adSub);
                                    put("RPM", adSlot.revenue);
                                    put("cost", cost);
                                    put("country", adCountry);
                                    put("placement", placement);
                                    put("utm_source", fInfo.utmSource);
                                    put("utm_medium", fInfo.utmMedium);
                                    put("utm_campaign", fInfo.utmCampaign);
                                    put("utm_term", fInfo.utmTerm);
                                    put("utm_content", fInfo.utmContent);
                                }
                            });
                        } catch (Exception e) {
                            InterstitialManager.this.log("Error during InterstitialClicked write: " + e.getMessage());

                            final Exception ef = e;
                            EventTracker.logEvent(context, "AdLifecycleError", new HashMap<String, Object>() {
                                {
                                    put("event", "InterstitialClicked");
                                    put("message", ef.getMessage());
                                    put("stackTrace", Arrays.toString(ef.getStackTrace()));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Set before onAdLoadFinished runs, so allSlotsFinished already sees this slot
                    // as done.
                    adSlot.loaded = true;
                    EventTracker.logEventWithParam(context, "AdLoaded", "ad_unit", interstitial.getAdUnitId());
                    InterstitialManager.this.onAdLoadFinished(interstitial.getAdUnitId(), true, 0);
                }

                @Override
                public void onAdOpened() {
                    // Revenue events are sent only when hasPriceFactor is true.
                    // RevenueTracker.setUserProperties uses the same gate.
                    boolean hasPriceFactor = fAdc.hasPriceFactor(context);

                    InterstitialManager.this.log("Ad opened " + interstitial.getAdUnitId() + " from " + adCountry + " [" + adNetwork + ", " + adSource + ", " + adSub + "]");

                    EventTracker.logEventWithParam(context, "AdOpened", "ad_unit", interstitial.getAdUnitId());

                    if (hasPriceFactor) {
                        String version = Long.toString(AttributionTracker.getVersionCode(context));
                        // Records the action with the slot's RPM, the per-impression cost, network
                        // and unit.
                        AttributionTracker.trackAction(context, "INTR", adSlot.revenue, cost, adSlot.network, adSlot.unitId);

                        final String fVersion = version;
                        EventTracker.logRevenueEvent(context, "AdOpened_" + adCurrency, new HashMap<String, Object>() {
                            {
                                put("install_date_LA", installDateLA);
                                put("install_version", installVersion);
                                put("version", fVersion);
                                put("smart_ver", 15);
                                put("ad_type", "INTR");
                                put("ad_unit", interstitial.getAdUnitId());
                                put("country_iso", adCountry);
                                put("network", adNetwork);
                                put("source", adSource);
                                put("sub", adSub);
                                put("RPM", adSlot.revenue);
                                put("cost", cost);
                                put("country", adCountry);
                                put("placement", placement);
                                put("utm_source", fInfo.utmSource);
                                put("utm_medium", fInfo.utmMedium);
                                put("utm_campaign", fInfo.utmCampaign);
                                put("utm_term", fInfo.utmTerm);
                                put("utm_content", fInfo.utmContent);
                            }
                        }, cost);

                        // Records the same impression as a purchase with its currency and
                        // attribution.
                        PurchaseLogger.logPurchase(context, interstitial.getAdUnitId(), adSlot.revenue, cost, adCurrency, adCountry, adNetwork, adSource, adSub);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    EventTracker.logEventWithParam(context, "AdInteraction", "ad_unit", interstitial.getAdUnitId());
                }
            });
            this.slots[i] = adSlot;
        }
    }

    /**
     * Shows the first slot that is not yet shown and where ad.isLoaded() is true. Returns false when
     * there is none or when SmartManager.initialized is set.
     */
    private boolean showNextAd() {
        if (SmartManager.initialized) {
            return false;
        }

        // Slots are tried in the order of the configured ids, so earlier ids take priority.
        for (AdSlot adSlot: this.slots) {
            if (!adSlot.shown && adSlot.ad.isLoaded()) {
                // The slot is marked shown before show() is called, so each slot is shown at most
                // once per manager.
                adSlot.shown = true;
                adSlot.ad.show();
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the slots in order. It returns true at the first slot ready to show, false at the
     * first slot still loading, and true when all slots have finished with none ready. For
     * example, [failed, loading, ready] returns false at the loading slot, while [ready, loading]
     * returns true.
     */
    private boolean allSlotsFinished() {
        if (this.slots == null) {
            return true;
        }

        for (AdSlot adSlot: this.slots) {
            if (adSlot.isReadyToShow()) {
                return true;
            }
            if (!adSlot.loaded) {
                return false;
            }
        }

        return true;
    }

    /**
     * Debug text: each slot's revenue followed by a mark. "." means still loading, "*" means
     * shown, "+" means ad.isLoaded() is true, "-" means anything else. Example: "{2.5+ 1.0.}".
     */
    public final String describeState() {
        StringBuilder sb = new StringBuilder("{");

        int i = 0;
        while (true) {
            if (i >= this.slots.length) {
                sb.append("}");
                return sb.toString();
            }
            AdSlot adSlot = this.slots[i];
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(adSlot.revenue);
            // Marks are chosen in this order, so a loading slot shows "." even if other flags are
            // set.
            sb.append(!adSlot.loaded ? "." : adSlot.shown ? "*" : adSlot.ad.isLoaded() ? "+" : "-");
            i++;
        }
    }

    /**
     * Finishes at once without a wait when allSlotsFinished is already true. A zero timeout also
     * finishes at once but records a timeout. Any other value starts a wait.
     */
    final void scheduleShow(int timeoutMs) {
        if (allSlotsFinished()) {
            finishWait(false, false);
        } else if (timeoutMs == 0) {
            finishWait(false, true);
        } else {
            waitingForAd = true;
            waitStartTime = System.currentTimeMillis();
            // A negative timeout, -1 from show, waits with no timer. Only onAdLoadFinished can end
            // that wait.
            if (timeoutMs > 0) {
                handler.postDelayed(timeoutRunnable, timeoutMs);
            }
        }
    }

    /**
     * Synchronized and guarded by showCalled, so only the first call acts. A delay is taken out of
     * the timeout: timeout 5000 with delay 2000 leaves 3000, delay 6000 leaves 0, which shows at
     * once as timed out, and -1 stays -1, which waits with no timer.
     */
    public final synchronized void show(Activity showActivity, String showPlacement, final int delay, final int timeoutMs) {
        if (this.showCalled) {
            log("Show called multiple times - ignoring");
            return;
        }
        this.showCalled = true;
        this.placement = showPlacement;
        this.activity = showActivity;
        if (delay > 0) {
            // Posts on a new Handler for the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InterstitialManager.this.scheduleShow(timeoutMs == -1 ? -1 : timeoutMs - delay > 0 ? timeoutMs - delay : 0);
                }
            }, delay);
        } else {
            scheduleShow(timeoutMs);
        }
    }

    final void log(String str) {
        Log.d(this.logTag, str);
    }

    public final void onAdLoadFinished(String adUnit, boolean success, int error) {
        // Recorded even when no wait is active, because finishWait uses it for the duration in the
        // no-wait case.
        this.lastLoadTime = System.currentTimeMillis();
        if (!this.waitingForAd) {
            return;
        }
        // Only the result that completes allSlotsFinished ends the wait, and it is counted as
        // waited but not timed out.
        if (allSlotsFinished()) {
            finishWait(true, false);
        }
    }

    /**
     * Ends any wait, logs an AdShowTry event with the wait details and then tries to show. If no
     * ad shows, it notifies the finish listener at once. If an ad shows, the listener is called
     * later from onAdClosed.
     */
    final void finishWait(boolean waited, boolean timedOut) {
        this.pending = false;
        this.waitingForAd = false;
        // Cancels the timer so a pending timeout does not run after a load has already ended the
        // wait.
        this.handler.removeCallbacks(this.timeoutRunnable);
        final String version = Long.toString(AttributionTracker.getVersionCode(this.context));
        // With a wait, the duration is the time since waitStartTime. Without one, it is
        // lastLoadTime minus now, which is zero or less: a load that ended 300 ms ago gives -300.
        final long duration = waited ? System.currentTimeMillis() - this.waitStartTime : this.lastLoadTime - System.currentTimeMillis();
        final HashMap<String, Object> state = new HashMap<String, Object>() {
            {
                put("install_date_LA", installDateLA);
                put("install_version", installVersion);
                put("version", version);
                put("ad_type", "INTR");
                put("placement", placement);
                put("smart_ver", 15);
                put("was_waiting_for_ad", waited);
                put("wait_duration_ms", duration);
                put("wait_duration_group", PurchaseLogger.describeAdvDelay(duration));
                put("timeout", timedOut);
            }
        };

        Log.d(this.logTag, "InstallDateLA try " + installDateLA + " wait " + waited + " time " + System.currentTimeMillis() + " wst " + this.waitStartTime + " lct " + this.lastLoadTime + " dur " + duration);

        // Cleared so the next wait starts from a fresh timestamp.
        this.waitStartTime = 0;
        Activity current = this.activity;
        // This branch logs and flushes only. It skips showNextAd, sendTryShowEvent and
        // dispatchDismiss.
        if (current == null || current.isFinishing()) {
            log("Out of context - skip ad show");
            state.put("success", false);
            state.put("out_of_context", true);
            EventTracker.logEvent(this.context, "AdShowTry", state);
            EventTracker.flush();
            return;
        }
        // NoAd is logged before AdShowTry, and the tracker is flushed only when nothing is shown.
        boolean showNextAd = showNextAd();
        if (!showNextAd) {
            EventTracker.logEvent(this.context, "NoAd", state);
        }
        state.put("success", showNextAd);
        state.put("out_of_context", false);
        EventTracker.logEvent(this.context, "AdShowTry", state);
        if (!showNextAd) {
            EventTracker.flush();
        }
        // The lifecycle listener gets the complete map, with success and out_of_context, before
        // dispatchDismiss runs.
        sendTryShowEvent(state);
        if (!showNextAd) {
            dispatchDismiss();
        }
    }

    /**
     * Passes the attempt state to the lifecycle listener, if one is set. A listener exception is
     * logged and tracked as AdLifecycleError instead of reaching finishWait.
     */
    private void sendTryShowEvent(HashMap<String, Object> map) {
        try {
            if (SmartManager.lifecycleListener != null) {
                SmartManager.lifecycleListener.onInterstitialTryShow(map);
            }
        } catch (Exception e) {
            log("Error during InterstitialTryShow event write: " + e.getMessage());
            final Exception ef = e;
            EventTracker.logEvent(context, "AdLifecycleError", new HashMap<String, Object>() {
                {
                    put("event", "InterstitialTryShow");
                    put("message", ef.getMessage());
                    put("stackTrace", Arrays.toString(ef.getStackTrace()));
                }
            });
        }
    }

    /**
     * Called after a shown ad closes and right after a show attempt where no ad was shown. It does
     * nothing when no listener was given.
     */
    public final void dispatchDismiss() {
        FinishListener finishListener = this.listener;
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }
}
