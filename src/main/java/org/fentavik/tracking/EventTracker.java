/*
 * Turns each event call into one attribute map and fans it out to Yandex Metrica, Firebase
 * Analytics and the Facebook app events logger. Every public entry point ends in report, either
 * directly with a map or through track, which pairs up varargs. report copies the map, adds
 * revenue, converts the values into a Bundle, then calls each SDK in turn. The cached Facebook
 * logger is the only shared state, and flush pushes the buffered Yandex and Facebook events.
 */
package org.fentavik.tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends app events to the analytics SDKs that SmartManager starts (Yandex Metrica, Firebase and,
 * once it is initialized, Facebook). Each SDK has its own try, so a failing or not yet started SDK
 * never stops the others and never reaches the caller.
 */
public class EventTracker {
    private static final String TAG = "TR@CK_Events";

    /**
     * Created on the first event that has a context after FacebookSdk is initialized; while it is
     * null, flush skips Facebook.
     */
    private static AppEventsLogger fbLogger;

    protected EventTracker() {}

    /**
     * Sends one event. keysAndValues holds key, value pairs; a key without a value is dropped.
     */
    public static void track(Context context, String event, Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        // Example: ("a", 1, "b") gives {a=1}; the trailing "b" is dropped because i + 1 must stay
        // in range. Keys go through String.valueOf, so a null key becomes "null".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            params.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        report(context, event, params, null);
    }

    public static void trackEvent(Context context, String event, Object... keysAndValues) {
        track(context, event, keysAndValues);
    }

    public static void trackEventPairs(Context context, String event, String key1, Object value1, String key2, Object value2) {
        track(context, event, key1, value1, key2, value2);
    }

    public static void logEvent(Context context, String event) {
        track(context, event);
    }

    public static void logEvent(Context context, String event, Map<String, Object> params) {
        report(context, event, params, null);
    }

    public static void logEventWithMap(Context context, String event, Map<String, Object> params) {
        report(context, event, params, null);
    }

    public static void logEventWithParam(Context context, String event, String key, String value) {
        track(context, event, key, value);
    }

    public static void logEventWithParams(Context context, String event, String key1, String value1, String key2, String value2) {
        track(context, event, key1, value1, key2, value2);
    }

    /**
     * Like logEvent, with the revenue as the value to sum.
     */
    public static void logRevenueEvent(Context context, String event, Map<String, Object> params, double revenue) {
        report(context, event, params, revenue);
    }

    /**
     * Sends the buffered events of the SDKs now.
     */
    public static void flush() {
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (Throwable e) {
            Log.d(TAG, "Yandex flush error: " + e.getMessage());
        }
        try {
            if (fbLogger != null)
                fbLogger.flush();
        } catch (Throwable e) {
            Log.d(TAG, "Facebook flush error: " + e.getMessage());
        }
    }

    private static void report(Context context, String event, Map<String, Object> params, Double revenue) {
        // Copied so that adding revenue never changes the caller's map; a null map becomes an
        // empty one.
        Map<String, Object> attributes = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        if (revenue != null)
            attributes.put("revenue", revenue);
        Log.d(TAG, event + " " + attributes);

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            Object value = entry.getValue();
            // Integer and Long go in as longs, other Numbers as doubles, and everything else, null
            // included, as its String.valueOf text.
            if (value instanceof Integer || value instanceof Long)
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            else if (value instanceof Number)
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            else
                bundle.putString(entry.getKey(), String.valueOf(value));
        }

        try {
            YandexMetrica.reportEvent(event, attributes);
        } catch (Throwable e) {
            Log.d(TAG, "Yandex event error: " + e.getMessage());
        }
        // Yandex needs no context, so it still gets the event when context is null; Firebase and
        // Facebook are skipped then.
        if (context == null)
            return;
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Throwable e) {
            Log.d(TAG, "Firebase event error: " + e.getMessage());
        }
        try {
            if (FacebookSdk.isInitialized()) {
                if (fbLogger == null)
                    fbLogger = AppEventsLogger.newLogger(context.getApplicationContext());
                // With revenue, the Facebook event carries it as the value to sum; the same number
                // also sits in the bundle under "revenue".
                if (revenue != null)
                    fbLogger.logEvent(event, revenue, bundle);
                else
                    fbLogger.logEvent(event, bundle);
            }
        } catch (Throwable e) {
            Log.d(TAG, "Facebook event error: " + e.getMessage());
        }
    }
}
