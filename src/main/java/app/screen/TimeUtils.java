package app.screen;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.time.sync.core.TrustedTime;

/**
 * Wall-clock time prefers the synchronized TrustedTime source and falls back to the device clock.
 */
public class TimeUtils {
    public static String formatNow() {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");
        return sdf.format(new Date(currentTime()));
    }

    public static long currentTime() {
        Long time = getNtpTime();
        if (time == null) {
            time = currentTimeMillis();
        }
        return time;
    }

    /**
     * Returns null when TrustedTime is not initialised or throws.
     */
    public static Long getNtpTime() {
        try {
            if (TrustedTime.isInitialized()) {
                return TrustedTime.now().getTime();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Monotonic time since boot, including sleep, and unaffected by clock changes.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
