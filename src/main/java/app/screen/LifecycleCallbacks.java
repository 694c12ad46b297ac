/*
 * On each resume it records the activity as current and starts a session when none exists or the
 * pause outlasted the session timeout. It also wraps the window callback in TouchCallback once,
 * and reschedules a repeating screenshot task on the main thread. On pause it stamps the time,
 * removes the task and saves the session. pauseTime links the two calls.
 */
package app.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import pro.userx.SdkConfig;

/**
 * Tracks the resumed activity as the current screen, puts TouchCallback on its window, starts a
 * new session after a long enough pause and takes screenshots while an activity is resumed.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds between screenshot attempts on the main looper.
     */
    static final long SCREENSHOT_INTERVAL = 1000L;

    private final AppState state;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Tick of the last onActivityPaused; 0 while an activity is resumed.
     */
    private volatile long pauseTime = 0L;

    private final Runnable screenshotTask = new Runnable() {
        @Override
        public void run() {
            // no screenshot while a finger is down, the user types or the screen moves
            try {
                // A failed condition skips only this run; the task reposts itself either way.
                if (state.isAutoCapture() && AppState.isRedrawEnabled() && !TouchCallback.isTracking()
                        && TimeUtils.elapsedRealtime() >= state.getRedrawDelay()) {
                    state.captureScreenshot();
                }
            } catch (Throwable t) {
                SdkLog.error("LifecycleCallbacks", t);
            }
            // Reposted even after an exception, so one failed capture does not end the cycle. Only
            // onActivityPaused, or the removal in the next resume, takes it off.
            handler.postDelayed(this, SCREENSHOT_INTERVAL);
        }
    };

    LifecycleCallbacks(AppState state) {
        this.state = state;
    }

    public void clearActivityPauseTime() {
        pauseTime = 0L;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityUtils.setCurrentActivity(activity);
        // setCurrentActivity runs before this check, so the current activity is tracked even while
        // the SDK is disabled.
        if (!SdkConfig.isEnabled()) {
            return;
        }
        if (AppState.getActivityRequest() == null
                || (pauseTime != 0L && TimeUtils.elapsedRealtime() - pauseTime > state.getSessionTimeout())) {
            state.startSession();
        }
        pauseTime = 0L;

        Window window = activity.getWindow();
        // The instanceof check stops repeated resumes of the same activity from wrapping the
        // callback twice.
        if (!(window.getCallback() instanceof TouchCallback)) {
            window.setCallback(new TouchCallback(activity, window.getCallback()));
        }
        ScreenObserver.trackActivity(activity);

        // Removing first leaves only one pending task after repeated resumes.
        handler.removeCallbacks(screenshotTask);
        handler.postDelayed(screenshotTask, SCREENSHOT_INTERVAL);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The next onActivityResumed compares against this stamp for the session timeout.
        pauseTime = TimeUtils.elapsedRealtime();
        handler.removeCallbacks(screenshotTask);
        if (AppState.getActivityRequest() != null) {
            FileStore.saveActivity(AppState.getActivityRequest());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
