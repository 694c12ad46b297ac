package app.screen;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.instacart.library.truetime.TrueTime;

/**
 * Wall-clock time prefers the synchronized TrueTime source and falls back to the device clock.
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
     * Returns null when TrueTime is not initialised or throws.
     */
    public static Long getNtpTime() {
        try {
            if (TrueTime.isInitialized()) {
                return TrueTime.now().getTime();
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
