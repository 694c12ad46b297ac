package com.system.essentials.helpers.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Watchdog of a cleaning round: once started, it runs onTimeout unless stopped within
 * TIMEOUT_MS. Starting it again restarts the count.
 */
public class CacheCleanTask {

    static final long TIMEOUT_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onTimeout;

    public CacheCleanTask(Context context, Runnable onTimeout) {
        this.onTimeout = () -> {
            Log.d("CacheCleanTask", "cleaning timed out");
            onTimeout.run();
        };
    }

    public void start() {
        handler.removeCallbacks(onTimeout);
        handler.postDelayed(onTimeout, TIMEOUT_MS);
    }

    public void stop() {
        handler.removeCallbacks(onTimeout);
    }
}
