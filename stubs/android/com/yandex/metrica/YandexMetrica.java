// Stand-in for Yandex AppMetrica (an analytics service, not had here): events, revenue and
// profiles go to the log under "YandexMetrica"; nothing is sent. Like the SDK, it hands the
// legacy INSTALL_REFERRER broadcast on to the receivers registered for it.
package com.yandex.metrica;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";
    private static Context appContext;

    private YandexMetrica() {}

    public static void activate(Context context, YandexMetricaConfig config) {
        appContext = context.getApplicationContext();
        Log.d(TAG, "activate " + config.apiKey);
    }

    /**
     * This only writes to the log, unlike the SDK, which tracks the application's activities to
     * record sessions.
     */
    public static void enableActivityAutoTracking(Application application) {
        Log.d(TAG, "activity auto tracking");
    }

    public static void registerReferrerBroadcastReceivers(BroadcastReceiver... receivers) {
        if (appContext == null) throw new IllegalStateException("YandexMetrica is not activated");
        IntentFilter filter = new IntentFilter("com.android.vending.INSTALL_REFERRER");
        for (BroadcastReceiver receiver : receivers) {
            if (Build.VERSION.SDK_INT >= 33)
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            else
                appContext.registerReceiver(receiver, filter);
        }
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d(TAG, eventName + " " + attributes);
    }

    public static void reportRevenue(Revenue revenue) {
        Log.d(TAG, "revenue " + revenue.priceMicros + " " + revenue.currency + " x" + revenue.quantity
                + " " + revenue.productID + " " + revenue.payload);
    }

    public static void setUserProfileID(String profileID) {
        Log.d(TAG, "profile id " + profileID);
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, "profile " + profile.getAttributes());
    }

    public static void sendEventsBuffer() {
        Log.d(TAG, "send events buffer");
    }
}
