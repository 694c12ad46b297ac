package app.screen;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class ActivityStack {

    /**
     * The current activity's support FragmentManager, or null when it has none.
     */
    public static Object getFragmentManager() {
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }
}
