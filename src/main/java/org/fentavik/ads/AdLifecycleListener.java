/*
 * Callback contract that receives key-value maps for interstitial show attempts, interstitial
 * clicks and banner clicks.
 */
package org.fentavik.ads;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public interface AdLifecycleListener {
    void onInterstitialTryShow(HashMap<String, Object> params);
    void onInterstitialClicked(HashMap<String, Object> params);
    void onBannerClicked(HashMap<String, Object> params);
}
