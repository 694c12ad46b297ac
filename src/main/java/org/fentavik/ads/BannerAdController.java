/*
 * Loads one AdMob banner per configured unit ID and waits until every load has either succeeded or
 * failed. It then picks the first loaded banner in config order, records its display and hands its
 * view to the BannerListener, or hands over null when none loaded. The constructor parses the unit
 * list into BannerSlots and attaches an AdListener and a PaidEventHandler to each one; only after
 * that does initBanners start all the loads. Each load callback marks its slot ready, and a
 * callback that finds every slot ready runs showBanner and logs the AdShowTry outcome. showBanner
 * also stores the install date and version that AdShowTryParams and PaidEventHandler read back.
 */
package org.fentavik.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.HashMap;

import org.fentavik.SmartManager;
import org.fentavik.tracking.EventTracker;

import unnamed.AdConfig;
import unnamed.AttributionTracker;
import unnamed.InstallInfo;
import unnamed.InterstitialManager;
import unnamed.PurchaseLogger;

public class BannerAdController {
    /**
     * Per-unit state: ready means the load finished either way, and loaded means it succeeded.
     * priceFactor and priority come from the config entry.
     */
    final class BannerSlot {
        boolean ready = false;
        boolean loaded = false;
        double priceFactor = 0;
        AdView adView;
        public String adNetwork;
        public long priority = 0;

        BannerSlot(Context context) {
            adView = new AdView(context);
        }
    }

    private String logTag;
    /**
     * One slot per configured unit ID, kept in config order. That order decides which loaded
     * banner showBanner picks.
     */
    private BannerSlot[] banners;
    private AdSize adSize;
    Context context;
    /**
     * Only showBanner assigns these, from the install info. AdShowTryParams and PaidEventHandler
     * read them, so they stay null until showBanner has found a loaded slot.
     */
    String installDate, installVersion;
    private BannerListener bannerListener;
    String placement;

    public BannerAdController(Context context, String tag, int color, AdSize adSize, String placement,
                              BannerListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.logTag = tag;
        this.placement = placement;
        this.bannerListener = listener;

        // When SmartManager.initialized is already set, nothing is built or loaded: banners stays
        // null and the listener is never called.
        if (SmartManager.initialized) {
            return;
        }

        AttributionTracker tracker = AttributionTracker.getInstance(context, false);
        AdConfig adParams = tracker.getAdParams();
        String[] units;
        // The unit list depends only on whether adSize is the standard BANNER size; every other
        // size uses the big banner list.
        if (adSize == AdSize.BANNER)
            units = adParams.getBannerIds(context);
        else {
            units = adParams.getBigBannerIds(context);
        }
        // With an empty unit list no load starts, so the listener is told at once, with null.
        banners = new BannerSlot[units.length];
        if (units.length == 0) notifyShown(null);

        for (int i = 0; i < units.length; i++) {
            // create an ad view for each ID
            final BannerSlot slot = new BannerSlot(context);
            final AdView adView = slot.adView;
            adView.setVisibility(View.GONE); // make banner view invisible
            adView.setBackgroundColor(color);
            adView.setAdSize(adSize);

            // entry format: "<network>/<priority>|<price factor>"
            String[] idParts = units[i].split("\\|");

            // Worked example: for the entry "a/7|1.5", adUnitID is "a/7", adNetwork is "a",
            // priority is 7 and priceFactor is 1.5. The whole part before '|' becomes the unit ID.
            String adUnitID = idParts[0];
            String[] unitIdParts = adUnitID.split("/");
            slot.adNetwork = unitIdParts[0];
            // An entry with no '/', or with a non-numeric part after it, throws here and the
            // constructor fails. Only a bad price factor is tolerated.
            slot.priority = Long.parseLong(unitIdParts[1]);

            slot.adView.setAdUnitId(adUnitID);
            // Each slot gets its own paid-event handler, bound to this controller, the slot and
            // the same unit ID.
            slot.adView.setOnPaidEventListener(new PaidEventHandler(this, slot, adUnitID));
            // Without a '|' part, priceFactor stays 0, so the cost and RPM later reported for this
            // slot are 0.
            if (idParts.length > 1) {
                try {
                    slot.priceFactor = Double.parseDouble(idParts[1]);
                } catch (NumberFormatException e) {
                    // an unparsable price factor keeps the default
                }
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Both flags are set here, while the failure callback sets only ready. That is
                    // why showBanner, which checks loaded, skips failed slots.
                    slot.ready = true;
                    slot.loaded = true;
                    EventTracker.logEventWithParam(context, "BannerLoaded", "ad_unit", adView.getAdUnitId());

                    // This check comes after BannerLoaded is logged, so the load is recorded even
                    // when the show step is skipped.
                    if (SmartManager.initialized)
                        return;
                    // The show step waits until every slot has reported. A callback that finds any
                    // slot still loading returns without showing.
                    if (allBannersReady()) {
                        String adType = getAdType();
                        String versionStr = Long.toString(AttributionTracker.getVersionCode(context));

                        // attempt to show
                        HashMap<String, Object> info = new AdShowTryParams(BannerAdController.this, versionStr, adType);
                        // On failure, NoAd and AdShowTry with success false are logged and flushed
                        // before the listener gets null. On success, showBanner has already
                        // notified the listener, and AdShowTry is logged afterwards with success
                        // true.
                        if (!showBanner()) {
                            EventTracker.logEvent(context, "NoAd", info);
                            info.put("success", false);
                            EventTracker.logEvent(context, "AdShowTry", info);
                            EventTracker.flush();
                            notifyShown(null);
                        } else {
                            info.put("success", true);
                            EventTracker.logEvent(context, "AdShowTry", info);
                        }
                    }
                }

                // Runs the same show step as onAdLoaded, but with this slot ready and not loaded.
                // A failure here can therefore still end with another slot's banner being picked.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    slot.ready = true;
                    EventTracker.logEvent(context, "BannerLoadFailed", new HashMap<String, Object>() {{
                        put("ad_unit", adView.getAdUnitId());
                        put("error_code", errorCode);
                    }});

                    if (SmartManager.initialized)
                        return;
                    if (allBannersReady()) {
                        String adType = getAdType();
                        String versionStr = Long.toString(AttributionTracker.getVersionCode(context));

                        // attempt to show
                        HashMap<String, Object> info = new AdShowTryParams(BannerAdController.this, versionStr, adType);
                        if (!showBanner()) {
                            EventTracker.logEvent(context, "NoAd", info);
                            info.put("success", false);
                            EventTracker.logEvent(context, "AdShowTry", info);
                            EventTracker.flush();
                            notifyShown(null);
                        } else {
                            info.put("success", true);
                            EventTracker.logEvent(context, "AdShowTry", info);
                        }
                    }
                }

                // AdClick is always logged. A click report is built and delivered only when
                // SmartManager.lifecycleListener is registered.
                @Override
                public void onAdClicked() {
                    EventTracker.logEventWithParam(context, "AdClick", "ad_unit", adView.getAdUnitId());
                    if (SmartManager.lifecycleListener != null) {
                        try {
                            String adType = getAdType();
                            AttributionTracker tracker = AttributionTracker.getInstance(context, false);
                            final InstallInfo info = tracker.loadInstallInfo(true);
                            final String country = info.getCountry();
                            final String network = info.getNetwork();
                            final String source = info.getSource();
                            final String sub = info.sub;
                            final double pf = slot.priceFactor;
                            // cost is the price factor divided by 1000; for example, 2.5 gives
                            // 0.0025.
                            final double cost = pf / 1000.0;

                            HashMap<String, Object> items = new HashMap<String, Object>() {{
                                put("ad_type", adType);
                                put("ad_unit", slot.adView.getAdUnitId());
                                put("country_iso", country);
                                put("network", network);
                                put("source", source);
                                put("sub", sub);
                                put("RPM", slot.priceFactor);
                                put("cost", cost);

                                // The same country value is stored under both country_iso and
                                // country.
                                put("country", country);
                                put("placement", placement);

                                put("utm_source", info.utmSource);
                                put("utm_medium", info.utmMedium);
                                put("utm_campaign", info.utmCampaign);
                                put("utm_term", info.utmTerm);
                                put("utm_content", info.utmContent);
                            }};
                            SmartManager.lifecycleListener.onBannerClicked(items);
                        } catch (Exception e) {
                            // Any exception while building or delivering the click report is
                            // caught here. It is logged locally and also sent as an
                            // AdLifecycleError event with its message and stack trace.
                            log("Error during BannerClicked write: " + e.getMessage());
                            EventTracker.logEvent(context, "AdLifecycleError", new HashMap<String, Object>() {{
                                put("event", "BannerClicked");
                                put("message", e.getMessage());
                                put("stackTrace", Arrays.toString(e.getStackTrace()));
                            }});
                        }
                    }
                }

            });
            banners[i] = slot;
        }

        // Loads start only after the loop has filled every array entry, so allBannersReady never
        // meets a null slot.
        initBanners();
    }

    /**
     * True when every slot has finished loading, whether it succeeded or not. An empty array gives
     * true, but the empty case starts no loads.
     */
    private boolean allBannersReady() {
        for (BannerSlot banner: banners) {
            if (!banner.ready) {
                return false;
            }
        }
        return true;
    }

    /**
     * Already loaded slots count as ready with no new request. Others are marked not ready before
     * loadAd, so allBannersReady waits for them.
     */
    private void initBanners() {
        for (BannerSlot slot: banners) {
            if (slot.loaded) {
                slot.ready = true;
                continue;
            }
            slot.ready = false;
            // Each slot still pending gets a fresh request built by
            // InterstitialManager.createAdRequest.
            AdRequest adRequest = InterstitialManager.createAdRequest(context);
            slot.adView.loadAd(adRequest);
        }
    }

    /**
     * Picks the first loaded slot in array order and logs it. When the config has a price factor
     * it also reports revenue; it then passes the view to the listener and returns true. Returns
     * false when no slot has loaded.
     */
    private boolean showBanner() {
        // counter is the 1-based position of the slot and is used only in the log line; for
        // example, the third slot logs as #3.
        int counter = 1;
        for (BannerSlot slot : banners) {
            if (slot.loaded) {
                AttributionTracker tracker = AttributionTracker.getInstance(context, false);
                AdConfig adParams = tracker.getAdParams();
                final InstallInfo info = tracker.loadInstallInfo(true);
                final String currency = info.getCurrency();
                final String country = info.getCountry();
                final String network = info.getNetwork();
                final String source = info.getSource();
                final String sub = info.sub;
                // Side effect: the install date and version are stored on the controller for later
                // AdShowTryParams and PaidEventHandler events.
                installDate = info.installDate;
                installVersion = info.appVersion;

                final String adType = getAdType();
                // Same cost rule as on click: a price factor of 1.5 gives 0.0015.
                final double cost = slot.priceFactor / 1000.0;
                boolean hasPriceFactor = adParams.hasPriceFactor(context);
                log("Show banner #" + counter + " - " + slot.adView.getAdUnitId() + " from " + country +
                        " [" + network + ", " + source + ", " + sub + "]");
                EventTracker.logEventWithParam(context, "BannerShow", "ad_unit", slot.adView.getAdUnitId());

                // trackAction, the revenue event and the purchase are recorded only when
                // hasPriceFactor is true; BannerShow is logged either way.
                if (hasPriceFactor) {
                    final String versionStr = Long.toString(AttributionTracker.getVersionCode(context));
                    AttributionTracker.trackAction(context, adType, slot.priceFactor,
                            cost, slot.adNetwork, slot.priority);

                    HashMap<String, Object> items = new HashMap<String, Object>() {{
                        put("install_date_LA", installDate);
                        put("install_version", installVersion);
                        put("version", versionStr);
                        put("smart_ver", 15);
                        put("ad_type", adType);
                        put("ad_unit", slot.adView.getAdUnitId());
                        put("country_iso", country);
                        put("network", network);
                        put("source", source);
                        put("sub", sub);
                        put("RPM", slot.priceFactor);
                        put("cost", cost);

                        put("country", country);
                        put("placement", placement);

                        put("utm_source", info.utmSource);
                        put("utm_medium", info.utmMedium);
                        put("utm_campaign", info.utmCampaign);
                        put("utm_term", info.utmTerm);
                        put("utm_content", info.utmContent);
                    }};

                    // The revenue event name carries the install info's currency code after
                    // "AdOpened_", and the event carries the same cost as its value.
                    EventTracker.logRevenueEvent(context, "AdOpened_" + currency, items, cost);
                    PurchaseLogger.logPurchase(context, slot.adView.getAdUnitId(),
                            slot.priceFactor, cost, currency, country, network, source, sub);
                }

                // The listener is notified whether or not revenue was reported for this slot.
                notifyShown(slot.adView);

                return true;
            }
            counter++;
        }
        return false;
    }

    /**
     * Does nothing when SmartManager.initialized is set or no listener was given. adView is null
     * when no banner could be shown.
     */
    private void notifyShown(AdView adView) {
        if (SmartManager.initialized) {
            return;
        }
        if (bannerListener != null) {
            bannerListener.onBannerShown(adView);
        }
    }

    private void log(String message) {
        Log.d(logTag, message);
    }

    /**
     * Returns BSMA for the standard BANNER size and BMED for any other. The comparison is by
     * reference against the AdSize.BANNER constant.
     */
    final String getAdType() {
        if (adSize == AdSize.BANNER) {
            return "BSMA";
        } else {
            return "BMED";
        }
    }
}
