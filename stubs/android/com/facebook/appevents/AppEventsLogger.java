// Stand-in for Facebook's AppEventsLogger (an ads and analytics service, not had here): events go
// to the log under "FacebookEvents"; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.util.Currency;

public final class AppEventsLogger {
    private static final String TAG = "FacebookEvents";
    private static String userId;

    private AppEventsLogger() {}

    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d(TAG, eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d(TAG, "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }

    public void flush() {
        Log.d(TAG, "flush");
    }

    public static void setUserID(String id) {
        userId = id;
    }

    /**
     * The callback runs at once, on the calling thread, with a fixed success response, whereas the
     * real SDK sends a Graph request and calls back only when that request completes.
     */
    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        Log.d(TAG, "user " + userId + " properties " + properties);
        if (callback != null) callback.onCompleted(new GraphResponse("{\"success\":true}"));
    }
}
