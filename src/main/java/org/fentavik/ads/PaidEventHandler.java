/*
 * Turns an AdMob paid event for one banner unit into an AdPaid analytics event and flushes it at
 * once. Each handler is bound to one controller, slot and unit ID when it is created. On each
 * event it combines the controller's ad type and placement with its stored install fields, fresh
 * install info and the reported value. The install date and version are whatever the controller's
 * showBanner last stored, and they are null before any show.
 */
package org.fentavik.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.HashMap;

import org.fentavik.tracking.EventTracker;

import unnamed.AttributionTracker;
import unnamed.InstallInfo;

final class PaidEventHandler implements OnPaidEventListener  {
    final BannerAdController controller;
    final BannerAdController.BannerSlot slot;
    /**
     * The unit ID exactly as parsed from the config entry, reported as ad_unit.
     */
    final String adUnit;

    PaidEventHandler(BannerAdController controller, BannerAdController.BannerSlot slot, String adUnit) {
        this.controller = controller;
        this.slot = slot;
        this.adUnit = adUnit;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        final String adType = controller.getAdType();
        String versionStr = Long.toString(AttributionTracker.getVersionCode(controller.context));
        AttributionTracker tracker = AttributionTracker.getInstance(controller.context, false);
        // Install info is loaded again on every paid event rather than kept in the handler.
        InstallInfo info = tracker.loadInstallInfo(true);
        final String country = info.getCountry();
        final String network = info.getNetwork();
        final String source = info.getSource();
        final String sub = info.sub;

        // Send AdPaid Event
        EventTracker.logEvent(controller.context, "AdPaid", new HashMap<String, Object>() {{
            put("ad_type", adType);
            put("ad_unit", adUnit);
            put("install_date_LA", controller.installDate);
            put("install_version", controller.installVersion);
            put("version", versionStr);
            put("placement", controller.placement);
            put("smart_ver", 15);
            put("country", country);
            put("network", network);
            put("source", source);
            put("sub", sub);
            put("utm_source", info.utmSource);
            put("utm_medium", info.utmMedium);
            put("utm_campaign", info.utmCampaign);
            put("utm_term", info.utmTerm);
            put("utm_content", info.utmContent);
            // convert micro units to currency units
            put("cost", adValue.getValueMicros() / 1000000.0);
            put("currency", adValue.getCurrencyCode());
            put("precisionType", adValue.getPrecisionType());
        }});
        // The event is flushed right after it is logged, as the NoAd path in BannerAdController
        // also does.
        EventTracker.flush();
    }
}
