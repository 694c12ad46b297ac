// Stand-in for Google Mobile Ads' AdListener (the ads service cannot be had here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdImpression() {}
}
