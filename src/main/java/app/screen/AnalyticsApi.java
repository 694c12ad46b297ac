/*
 * Declares the public surface of an analytics and session-capture client. It covers setup and
 * lifecycle (initialize, start, stop, pause, resume, reset, flush), event and property tracking,
 * and user identity including third-party ids. It also covers attaching views and WebViews,
 * ignoring or masking views, capturing a screenshot, and a set of on/off and numeric settings.
 * Several older entry points are marked @Deprecated. As an interface it fixes only the signatures.
 */
package app.screen;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import pro.userx.server.model.request.ThirdPartyId;

public interface AnalyticsApi {

    @Deprecated
    void registerClass(Class activityClass, String prefix);

    void setAutoCapture(boolean enabled);

    void addTags(String ... tags);

    @Deprecated
    void ignoreClass(Class activity);

    void setOptOut(boolean flag);

    void setCrashReportingEnabled(boolean enabled);

    void setCustomProperty(String original, String encoded, String type);

    /**
     * Properties arrive as varargs key/value entries; a call with no entries passes an empty
     * array, not null.
     */
    void trackWithProperties(String key, Map.Entry<String, String>... value);

    void setUserId(String userId);

    @Deprecated
    void logNamed(Object id, String tag);

    void start();

    void stop();

    void reset();

    boolean isStarted();

    void initialize(Application app, String appKey);

    void flush();

    @Deprecated
    void setSampleRate(int sampleRate);

    void setNetworkEnabled(boolean flag);

    /**
     * The tag varargs lets callers omit a tag entirely, in which case the method receives an empty
     * array.
     */
    void attachWebView(WebView webview, String ... tag);

    void logError(String tag);

    void setVerbose(boolean verbose);

    @Deprecated
    void setWebViewEnabled(boolean webview);

    void setDebugMode(boolean debugMode);

    void setAppVersion(String appVersion);

    void trackPair(Object key, Object value);

    void track(Object value);

    void logWithDuration(Object object, long duration);

    void logWithTimestamp(Object object, long timestamp);

    @Deprecated
    void logTimed(int tag, Object object, long milliSeconds);

    void logWithCount(Object object, int count);

    @Deprecated
    void logWithCode(int id, Object valueId);

    void recordTimedEvent(Object id, Object obj, long milliseconds);

    void sendObject(Object id);

    @Deprecated
    void linkClasses(Class a, String prefixA, Class b, String prefixB);

    void setTimeout(long timeout);

    void setSessionTimeout(long sessionTimeout);

    String getSessionId();

    String getAppKey();

    String getUserId();

    void resume();

    void pause();

    void attachView(View view);

    void ignoreView(View view);

    void ignoreViews(View ... view);

    void maskViews(View... views);

    Bitmap captureScreenshot();

    void setSecureMode(boolean secure);

    void identify(String userId);

    void setLogLevel(int level);

    void setRecordingEnabled(boolean flag);

    void setAutoTrack(boolean enabled);

    void setEnabled(boolean enabled);

    /**
     * Takes a HashMap rather than any Map, so callers holding another Map type must copy it first.
     */
    void trackMap(String event, HashMap<String, String> properties);

    @Deprecated
    void checkpoint(Object milestone);

    void setThirdPartyId(ThirdPartyId thirdPartyId, String userId);

    void trackPurchase(String identifier, String productId, String price);

}
