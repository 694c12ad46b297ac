/*
 * A map prefilled with the fields that NoAd and AdShowTry events share: the controller's install
 * date, install version and placement, the given version and ad type, and smart_ver 15.
 */
package org.fentavik.ads;

import java.util.HashMap;

final class AdShowTryParams extends HashMap<String,Object> {
    final BannerAdController controller;
    final String version;
    final String adType;

    AdShowTryParams(BannerAdController controller, String version, String adType) {
        this.controller = controller;
        this.version = version;
        this.adType = adType;
        put("install_date_LA", controller.installDate);
        put("install_version", controller.installVersion);
        put("version", version);
        put("ad_type", adType);
        put("placement", controller.placement);
        put("smart_ver", 15);
    }
}
