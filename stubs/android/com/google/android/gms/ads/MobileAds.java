// Stand-in for Google Mobile Ads' MobileAds (the ads service cannot be had here): keeps the app id
// and the request configuration, starts nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "stand-in initialized with app id " + applicationId);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
