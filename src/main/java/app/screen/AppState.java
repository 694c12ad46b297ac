/*
 * Holds the SDK's process-wide state in one static instance and exposes it through the
 * AnalyticsApi methods and static accessors. initialize wires up the Application. It registers
 * LifecycleCallbacks, which open sessions through startSession and schedule captureScreenshot, and
 * it starts a daemon thread that runs EventWriter on taskQueue, where enqueueClick and
 * enqueueSwipe put touches. Records are keyed by the current ActivityRequest's unique id. Touches,
 * screenshots and custom events are dropped while no session exists, so initialize and a resumed
 * activity must come before anything is stored. Most fields are volatile so that the main thread,
 * the writer thread and other callers see each other's writes.
 */
package app.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import pro.userx.SdkConfig;
import pro.userx.TaskType;
import pro.userx.TouchTask;
import pro.userx.server.UploadService;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.ClientParamsRequest;
import pro.userx.server.model.request.SingleImageRequest;
import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.server.model.response.VideoQuality;

/**
 * The SDK's state and its AnalyticsApi implementation: the current session, the settings, the
 * queue of touches that EventWriter writes, and the screenshots.
 */
public class AppState implements AnalyticsApi {

    /**
     * The single instance: getInstance and getApi both return it, and the static accessors read
     * its instance fields.
     */
    private static final AppState instance = new AppState();

    /**
     * Set by initialize and null before it, so getContext and getApplication return null until
     * then.
     */
    private static volatile Application application;
    /**
     * The current session. It is null until the first startSession and again after each
     * initialize. enqueue, captureScreenshot and trackMap copy it to a local once, so a concurrent
     * startSession cannot swap it in the middle of a call.
     */
    private static volatile ActivityRequest activityRequest;

    /**
     * Battery level in percent, -1 until BatteryReceiver has read it.
     */
    private static volatile int batteryLevel = -1;
    /**
     * isCaptureEnabled and isCrashReportEnabled both read this flag, which
     * setCrashReportingEnabled sets.
     */
    private static volatile boolean crashReporting = true;
    /**
     * Cleared by setRecordingEnabled. While it is false, isRedrawEnabled is false and
     * LifecycleCallbacks takes no automatic screenshots.
     */
    private static volatile boolean recording = true;
    /**
     * Set only through the deprecated setWebViewEnabled.
     */
    private static volatile boolean recordViewTree = false;
    /**
     * Views passed to ignoreView, ignoreViews or maskViews. Weak references let a view be
     * collected while it is listed, and copy-on-write lets the list be iterated while another
     * thread adds to it. Nothing in this class removes entries, so cleared references stay in the
     * list.
     */
    private static final List<WeakReference<View>> outlinedViews = new CopyOnWriteArrayList<>();
    /**
     * Views passed to attachView, kept the same way as outlinedViews.
     */
    private static final List<WeakReference<View>> attachedViews = new CopyOnWriteArrayList<>();

    /**
     * Unbounded queue shared with the EventWriter thread. enqueue offers tasks from the touch path
     * and the writer blocks in take, so offer never waits or fails for lack of room.
     */
    private final BlockingQueue<TouchTask> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Ids from setThirdPartyId, at most one per ThirdPartyId constant; a second put for the same
     * key replaces the first.
     */
    private final Map<ThirdPartyId, String> thirdPartyIds = Collections.synchronizedMap(new EnumMap<ThirdPartyId, String>(ThirdPartyId.class));
    /**
     * Fixed quality passed to every capture in captureScreenshot.
     */
    private final VideoQuality videoQuality = VideoQuality.MEDIUM;

    private volatile LifecycleCallbacks lifecycleCallbacks;
    /**
     * Set at the end of initialize. isRedrawEnabled and the repeat check in initialize read it.
     */
    private volatile boolean started;
    private volatile boolean autoCapture = true;
    /**
     * An absolute TimeUtils.elapsedRealtime tick, not a length. The screenshot task skips
     * capturing until this tick, and KeyEventTracker moves it 700 ms ahead on each key press. Its
     * initial 0 allows capture from the start.
     */
    private volatile long redrawDelay;
    /**
     * Milliseconds an app may stay paused before LifecycleCallbacks opens a new session on resume;
     * 60000 is one minute.
     */
    private volatile long sessionTimeout = 60000L;
    private volatile String appKey;
    private volatile String appVersion;
    private volatile String userId;
    /**
     * Screenshot height divided by decor view height. It stays 1 until captureScreenshot first
     * measures both, and it is copied into every click, swipe, image and event record.
     */
    private volatile float viewHeightMultiplier = 1f;
    /**
     * Name and hash of the last stored screenshot, passed to FileStore.saveScreenshot for
     * comparison. startSession resets it, so a new session's first frame is compared against
     * nothing.
     */
    private volatile FileStore.SavedImage lastImage;

    public static AppState getInstance() {
        return instance;
    }

    public static AnalyticsApi getApi() {
        return instance;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static ActivityRequest getActivityRequest() {
        return activityRequest;
    }

    /**
     * The id crash records carry (see CrashReporter).
     */
    public static String getExternalId() {
        return CrashReporter.getProcessId();
    }

    public static void setBatteryLevel(int batteryLevel) {
        AppState.batteryLevel = batteryLevel;
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static boolean isCaptureEnabled() {
        return crashReporting;
    }

    public static boolean isCrashReportEnabled() {
        return crashReporting;
    }

    /**
     * Touches are recorded while the SDK runs and recording is on.
     */
    public static boolean isRedrawEnabled() {
        // All three must hold: recording not switched off, initialize completed, and SdkConfig
        // enabled. Before initialize this is false even with recording on.
        return recording && instance.started && SdkConfig.isEnabled();
    }

    public static boolean isRecordViewTree() {
        return recordViewTree;
    }

    public static Iterable<WeakReference<View>> getOutlinedViews() {
        return outlinedViews;
    }

    static Iterable<WeakReference<View>> getAttachedViews() {
        return attachedViews;
    }

    /**
     * Height of the last screenshot against the height of the screen.
     */
    public static float getViewHeightMultiplier() {
        // The EventWriter thread reads this for each click and swipe, so a touch carries the
        // multiplier of the most recent screenshot when it is written, not when it happened.
        return instance.viewHeightMultiplier;
    }

    public static Object getGoogleMap() {
        return MapTracker.getInstance().getGoogleMap();
    }

    public static View getGoogleMapView() {
        return MapTracker.getInstance().getMapView();
    }

    public static int getGoogleMapViewId() {
        return MapTracker.getInstance().getContainerId();
    }

    public static boolean isGoogleMapEnabled() {
        return MapTracker.getInstance().isGoogleEnabled();
    }

    public static long getGoogleMapSnapshotInterval() {
        return MapTracker.getInstance().getGoogleDelay();
    }

    public static View getYandexMapView() {
        Object view = MapTracker.getInstance().getYandexMapView();
        // Null when the tracker holds no map, or holds an object that is not a View.
        return view instanceof View ? (View) view : null;
    }

    public static boolean isYandexMapEnabled() {
        return MapTracker.getInstance().isYandexEnabled();
    }

    public static long getYandexMapSnapshotInterval() {
        return MapTracker.getInstance().getYandexDelay();
    }

    public LifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void setRedrawDelay(long endAt) {
        // Callers pass "now plus a delay" as an absolute tick, not a duration.
        redrawDelay = endAt;
    }

    long getRedrawDelay() {
        return redrawDelay;
    }

    long getSessionTimeout() {
        return sessionTimeout;
    }

    boolean isAutoCapture() {
        return autoCapture;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void enqueueClick(Gesture gesture, TouchRecord touchRecord) {
        enqueue(TaskType.CLICK, gesture, touchRecord);
    }

    public void enqueueSwipe(Gesture gesture, TouchRecord touchRecord) {
        enqueue(TaskType.SWIPE, gesture, touchRecord);
    }

    private void enqueue(TaskType type, Gesture gesture, TouchRecord touchRecord) {
        // Copied once so the check and the task use the same session. With no session the touch is
        // dropped, not kept for later.
        ActivityRequest request = activityRequest;
        if (request != null) {
            // The task holds its own session reference, so EventWriter files the touch under the
            // session current at touch time, even if a new session has started by the time it is
            // taken.
            taskQueue.offer(new TouchTask(type, request, gesture, touchRecord));
        }
    }

    /**
     * Opens a new session, and sends every earlier one to the server.
     */
    void startSession() {
        // Assigned before any other step, so touches and screenshots from here on go under the new
        // id.
        ActivityRequest request = ActivityRequest.generate();
        activityRequest = request;
        // Clearing the last image means the new session's first screenshot is not compared with a
        // frame from the previous session.
        lastImage = null;
        ScreenObserver.reset();
        // Saved at once so the session exists in FileStore before any record is appended under its
        // id.
        FileStore.saveActivity(request);
        SdkLog.info("AppState", "session started: " + request.getUniqueId());
        // thirdPartyIds is copied here, so ids set after this call are not part of this upload
        // start.
        UploadService.start(application, request.getUniqueId(), null, new HashMap<>(thirdPartyIds));
    }

    /**
     * Runs once per Application: device id, crash capture, activity callbacks, the writer of touches
     * and the battery reading.
     */
    @Override
    public synchronized void initialize(Application app, String appKey) {
        // A second call with the same Application after a completed one returns early. A different
        // Application, or a call after a failed one, repeats the whole setup, including
        // registering callbacks again and starting another writer thread on the same queue.
        if (started && application == app) {
            return;
        }
        application = app;
        // Dropping the session makes the next onActivityResumed open a fresh one.
        activityRequest = null;
        this.appKey = appKey;
        DeviceInfo.init(app);
        CrashReporter.install();
        // Kept in a field so getLifecycleCallbacks returns the same object the Application holds.
        lifecycleCallbacks = new LifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // One consumer thread per completed setup. It is a daemon so it does not keep the process
        // alive, and it blocks in take while the queue is empty.
        Thread writer = new Thread(new EventWriter(taskQueue), "UserX-EventWriter");
        writer.setDaemon(true);
        writer.start();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last one
        // sent before registration.
        app.registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Set last, so isStarted and isRedrawEnabled turn true only after every step above has run
        // without throwing.
        started = true;
    }

    /**
     * Takes a screenshot of the current activity's windows and stores it in the session unless
     * it is the same as the last one.
     */
    @Override
    public Bitmap captureScreenshot() {
        Activity activity = ActivityUtils.getCurrentActivity();
        ActivityRequest request = activityRequest;
        // Returns null without a resumed activity, without a session, or with SdkConfig disabled.
        if (activity == null || request == null || !SdkConfig.isEnabled()) {
            return null;
        }
        // The finally block clears the busy flag even when capture or storage throws.
        ViewUtils.setBusy(true);
        try {
            List<WindowInfo> windows = new ArrayList<>();
            // Fills the list with the activity's windows for the capturer.
            ScreenObserver.onWindowViews(activity, windows);
            Bitmap bitmap = ScreenshotUtils.captureScreenshot(windows, activity, true, false, videoQuality, false, true);
            if (bitmap == null) {
                return null;
            }
            // Example: a 540 px high bitmap of a 1080 px decor view gives 0.5. A view that is not
            // laid out yet (height 0) keeps the previous value instead of dividing by zero.
            int screenHeight = activity.getWindow().getDecorView().getHeight();
            if (screenHeight > 0) {
                viewHeightMultiplier = bitmap.getHeight() / (float) screenHeight;
            }
            FileStore.SavedImage last = lastImage;
            // The flag tells whether a previous image exists. Without one, its name and hash are
            // passed as null.
            FileStore.SavedImage image = FileStore.saveScreenshot(bitmap, last != null,
                    last == null ? null : last.getName(), last == null ? null : last.getHash());
            // Only a stored image (non-null, with a size other than -1) becomes lastImage and gets
            // a record. Otherwise lastImage keeps the older frame for the next comparison, and the
            // bitmap is still returned.
            if (image != null && image.getSize() != -1) {
                lastImage = image;
                String sid = request.getUniqueId();
                FileStore.appendImage(sid, new SingleImageRequest(DeviceInfo.getOrientation(activity),
                        viewHeightMultiplier, sid, image.getName(), TimeUtils.elapsedRealtime(), image.getSize()));
                // The session is saved again after each appended record, as trackMap and
                // EventWriter also do.
                FileStore.saveActivity(request);
            }
            return bitmap;
        } finally {
            ViewUtils.setBusy(false);
        }
    }

    /**
     * Stores a custom event of the app in the current session.
     */
    @Override
    public void trackMap(String event, HashMap<String, String> properties) {
        ActivityRequest request = activityRequest;
        // Events are dropped, not buffered, when there is no session or SdkConfig is off.
        if (request == null || !SdkConfig.isEnabled()) {
            SdkLog.warn("AppState", "event dropped, no session: " + event);
            return;
        }
        // Orientation comes from the Application's configuration here, not from an activity as in
        // captureScreenshot.
        FileStore.appendClientParams(request.getUniqueId(), new ClientParamsRequest(
                DeviceInfo.getOrientation(application), viewHeightMultiplier, request.getUniqueId(),
                event, properties, TimeUtils.elapsedRealtime()));
        FileStore.saveActivity(request);
    }

    @Override
    public void track(Object value) {
        // String.valueOf turns null into the text "null", so track(null) stores an event named
        // "null" with no properties.
        trackMap(String.valueOf(value), new HashMap<String, String>());
    }

    @Override
    @SafeVarargs
    public final void trackWithProperties(String key, Map.Entry<String, String>... value) {
        HashMap<String, String> properties = new HashMap<>();
        // A null array gives an empty map. Entries with the same key overwrite earlier ones, so
        // the last one wins.
        if (value != null) {
            for (Map.Entry<String, String> entry : value) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
        trackMap(key, properties);
    }

    @Override
    public void setEnabled(boolean enabled) {
        SdkConfig.setEnabled(enabled);
    }

    @Override
    public void setOptOut(boolean flag) {
        // The flag is inverted: opting out disables the SDK and opting back in enables it.
        SdkConfig.setEnabled(!flag);
    }

    @Override
    public void setCrashReportingEnabled(boolean enabled) {
        crashReporting = enabled;
    }

    @Override
    public void setRecordingEnabled(boolean flag) {
        recording = flag;
    }

    @Override
    public void setAutoCapture(boolean enabled) {
        autoCapture = enabled;
    }

    @Override
    @Deprecated
    public void setWebViewEnabled(boolean webview) {
        recordViewTree = webview;
    }

    @Override
    public void setAutoTrack(boolean enabled) {
        ScreenObserver.setFragmentTracking(enabled);
    }

    @Override
    @Deprecated
    public void ignoreClass(Class activity) {
        ScreenObserver.ignoreClasses(activity);
    }

    @Override
    public void setVerbose(boolean verbose) {
        SdkLog.setVerbose(verbose);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // Same effect as setVerbose.
        SdkLog.setVerbose(debugMode);
    }

    @Override
    public void setLogLevel(int level) {
        SdkLog.setLevel(level);
    }

    @Override
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void identify(String userId) {
        // Writes the same field as setUserId, so whichever call comes later wins.
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getSessionId() {
        ActivityRequest request = activityRequest;
        // Null until the first session starts.
        return request == null ? null : request.getUniqueId();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    @Override
    public void setThirdPartyId(ThirdPartyId thirdPartyId, String userId) {
        // Replaces any id already set for that kind. Only sessions started after this call pass it
        // to UploadService.start.
        thirdPartyIds.put(thirdPartyId, userId);
    }

    @Override
    public void attachView(View view) {
        // A weak reference, so attaching a view does not keep it alive.
        attachedViews.add(new WeakReference<>(view));
    }

    @Override
    public void ignoreView(View view) {
        outlinedViews.add(new WeakReference<>(view));
    }

    @Override
    public void ignoreViews(View... views) {
        for (View view : views) {
            ignoreView(view);
        }
    }

    @Override
    public void maskViews(View... views) {
        // Masking and ignoring both add to the same outlinedViews list.
        ignoreViews(views);
    }

    // The members below are not used by this app and keep nothing the SDK reads.

    @Override
    @Deprecated
    public void registerClass(Class activityClass, String prefix) {
    }

    @Override
    public void addTags(String... tags) {
    }

    @Override
    public void setCustomProperty(String original, String encoded, String type) {
    }

    @Override
    @Deprecated
    public void logNamed(Object id, String tag) {
    }

    /**
     * Sessions begin through initialize and onActivityResumed, not here.
     */
    @Override
    public void start() {
    }

    /**
     * Recording stops through setEnabled(false) or setRecordingEnabled(false), not here.
     */
    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    /**
     * Records are written to FileStore as they happen, so there is nothing pending to write here.
     */
    @Override
    public void flush() {
    }

    @Override
    @Deprecated
    public void setSampleRate(int sampleRate) {
    }

    @Override
    public void setNetworkEnabled(boolean flag) {
    }

    @Override
    public void attachWebView(WebView webview, String... tag) {
    }

    @Override
    public void logError(String tag) {
    }

    @Override
    public void trackPair(Object key, Object value) {
    }

    @Override
    public void logWithDuration(Object object, long duration) {
    }

    @Override
    public void logWithTimestamp(Object object, long timestamp) {
    }

    @Override
    @Deprecated
    public void logTimed(int tag, Object object, long milliSeconds) {
    }

    @Override
    public void logWithCount(Object object, int count) {
    }

    @Override
    @Deprecated
    public void logWithCode(int id, Object valueId) {
    }

    @Override
    public void recordTimedEvent(Object id, Object obj, long milliseconds) {
    }

    @Override
    public void sendObject(Object id) {
    }

    @Override
    @Deprecated
    public void linkClasses(Class a, String prefixA, Class b, String prefixB) {
    }

    @Override
    public void setTimeout(long timeout) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void setSecureMode(boolean secure) {
    }

    @Override
    @Deprecated
    public void checkpoint(Object milestone) {
    }

    @Override
    public void trackPurchase(String identifier, String productId, String price) {
    }
}
