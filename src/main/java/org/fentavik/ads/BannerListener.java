/*
 * Callback that receives the banner view chosen for display, or null when no banner could be
 * shown.
 */
package org.fentavik.ads;

import com.google.android.gms.ads.AdView;

public interface BannerListener {
    void onBannerShown(AdView adView);
}
