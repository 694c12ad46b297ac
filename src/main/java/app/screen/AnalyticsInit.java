/*
 * Attaches a link to recorded sessions to two crash and analytics libraries, reaching each one
 * only through reflection, so neither library is needed at compile time. Each method builds a URL
 * from ApiConfig's server URL plus an externalId query and hands it to the library. Any failure,
 * including a missing library, is logged through SdkLog and swallowed.
 */
package app.screen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class AnalyticsInit {
    public static void initCrashlytics() {
        try {
            // The t parameter comes from TimeUtils.currentTime, which prefers TrueTime and falls
            // back to the device clock.
            String userXUrl = pro.userx.ApiConfig.getServerUrl() + "console/crash/details?externalId=" + AppState.getExternalId() + "&t=" + TimeUtils.currentTime();
            Class<?> crashlyticsCore = Class.forName("com.crashlytics.android.Crashlytics");
            Method setStringMethod = crashlyticsCore.getDeclaredMethod("setString", String.class, String.class);
            // A null receiver works only because setString is static; an instance method would
            // throw into the catch below.
            setStringMethod.invoke(null, "UserXUrl", userXUrl);
        } catch (Exception e) {
            SdkLog.error("initCrashlytics", e);
        }
    }

    public static void initGoogleAnalytics(Object tracker, int customDimension) {
        try {
            // DeviceInfo is initialised with the app context before its externalId is read for the
            // URL.
            DeviceInfo.init(AppState.getContext());

            String userXUrl = pro.userx.ApiConfig.getServerUrl() + "console/videosessions/byDevice?externalId=" + DeviceInfo.getExternalId();

            Class<?> eventBuilderClass = Class.forName("com.google.android.gms.analytics.HitBuilders$EventBuilder");
            Constructor<?> eventBuilderClassConstructor = eventBuilderClass.getConstructor(String.class, String.class);
            Object eventBuilder = eventBuilderClassConstructor.newInstance("Recorder", "Init");

            Method setCustomDimension = eventBuilderClass.getMethod("setCustomDimension", int.class, String.class);
            // Each builder call returns the builder, so its result replaces eventBuilder; after
            // build it holds the Map that send is looked up with.
            eventBuilder = setCustomDimension.invoke(eventBuilder, customDimension, userXUrl);

            Method buildMethod = eventBuilderClass.getMethod("build");
            eventBuilder = buildMethod.invoke(eventBuilder);

            Class<?> trackerClass = Class.forName("com.google.android.gms.analytics.Tracker");
            Method sendMethod = trackerClass.getDeclaredMethod("send", Map.class);
            sendMethod.invoke(tracker, eventBuilder);
            SdkLog.debug("initGoogleAnalytics", "yes");
        } catch (Exception e) {
            SdkLog.error("initGoogleAnalytics", e);
        }
    }
}
