package com.system.essentials.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;

/**
 * Antivirus state in the "app_state" preferences: enabled once the first full scan has run, and
 * when the last scan finished. Each getInstance reads the saved values.
 */
public class AppState {
    private boolean enabled;
    private long startDate;

    private AppState(SharedPreferences prefs) {
        enabled = prefs.getBoolean("enabled", false);
        startDate = prefs.getLong("startDate", 0);
    }

    public static AppState getInstance(Context context) {
        return new AppState(prefs(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate.getMillis();
    }

    public void save(Context context) {
        prefs(context).edit().putBoolean("enabled", enabled).putLong("startDate", startDate).apply();
    }
}
