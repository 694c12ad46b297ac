package pro.userx;

import android.app.Application;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import app.screen.AppState;
import app.screen.SdkLog;
import app.screen.ScreenObserver;

/**
 * Public entry point of the SDK. Every call is handed to AppState (the AnalyticsApi
 * implementation) or to ScreenObserver.
 */
public final class UserX {

    private UserX() {
    }

    /**
     * Starts the SDK for this process. init gets no Context, so the Application is taken from the
     * process' ActivityThread.
     */
    public static void init(String apiKey) {
        Application application = currentApplication();
        if (application == null) {
            SdkLog.error("UserX.init: no Application in this process");
            return;
        }
        AppState.getApi().initialize(application, apiKey);
    }

    /**
     * Screens of these classes are not recorded; touches on them still are.
     */
    public static void excludeFromScreenObserver(Class<?>... classes) {
        ScreenObserver.ignoreClasses(classes);
    }

    public static void setAutodetectDialogsAndMenus(boolean enabled) {
        ScreenObserver.setEnabled(enabled);
    }

    public static void addEvent(String name) {
        AppState.getApi().track(name);
    }

    @SuppressWarnings("unchecked")
    public static void addEvent(String name, String key, String value) {
        AppState.getApi().trackWithProperties(name, new AbstractMap.SimpleEntry<>(key, value));
    }

    /**
     * The map is copied into a plain HashMap: Gson writes an anonymous HashMap subclass as null.
     */
    public static void addEvent(String name, Map<String, String> params) {
        AppState.getApi().trackMap(name, params == null ? new HashMap<String, String>() : new HashMap<>(params));
    }

    public static void addScreenName(String name) {
        ScreenObserver.setCustomScreen(name);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            SdkLog.error("UserX", e);
            return null;
        }
    }
}
