package app.screen;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The resumed activity, as the lifecycle callbacks report it.
 */
public class ActivityUtils {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    /**
     * Key of this process' unmanaged crash file, used while no session exists.
     */
    private static final String activityId = generateUniqueId();

    static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static String getActivityId() {
        return activityId;
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }
}
