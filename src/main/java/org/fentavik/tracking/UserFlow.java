package org.fentavik.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Follows the user's way through the app: the screen shown last and the activity in front, sent as
 * UserFlow events. When the last started activity stops, the app has gone to the background and
 * the buffered events are flushed.
 */
public class UserFlow implements Application.ActivityLifecycleCallbacks {
    private static String lastScreen;
    private static String currentActivity;

    private int startedActivities = 0;

    public UserFlow(Application app) {
    }

    /**
     * Sends one step of the flow, from the screen logged before to this one; flush sends it at
     * once.
     */
    public static void logAction(Activity activity, String screen, boolean flush) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("screen", screen);
        params.put("previous", lastScreen);
        params.put("activity", activity != null ? activity.getClass().getSimpleName() : currentActivity);
        lastScreen = screen;
        EventTracker.logEvent(activity, "UserFlow", params);
        if (flush)
            EventTracker.flush();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0)
            EventTracker.flush();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
