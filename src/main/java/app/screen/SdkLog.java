/*
 * Wraps android.util.Log so that every message goes out under one fixed tag, with the caller's tag
 * put at the front of the text and any throwable's stack trace added after it. The static level
 * and verbose flags decide what is written. A message whose priority is below the level is dropped
 * unless verbose is on.
 */
package app.screen;

import android.util.Log;

/**
 * The SDK's log. Messages below the log level (INFO by default) are written only in verbose mode.
 */
public class SdkLog {

    private static final String TAG = "UserX";

    /**
     * Both settings are volatile, so a change made on one thread is seen by callers logging on
     * other threads.
     */
    private static volatile boolean verbose = false;
    private static volatile int level = Log.INFO;

    public static void setVerbose(boolean verbose) {
        SdkLog.verbose = verbose;
    }

    public static void setLevel(int level) {
        SdkLog.level = level;
    }

    private static void write(int priority, String tag, String msg, Throwable t) {
        // With the default INFO level, debug(...) has priority DEBUG (3), which is below INFO (4),
        // so it is dropped unless verbose is set. WARN and ERROR always pass at this level.
        if (priority < level && !verbose) {
            return;
        }
        // A null tag gives the bare message, and "ViewFinder" with "x" gives "ViewFinder: x".
        String text = (tag == null ? "" : tag + ": ") + msg;
        if (t != null) {
            text = text + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, text);
    }

    public static void error(String tag, Throwable t) {
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void error(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    /**
     * Behaves exactly like error(tag, t): the text is the throwable's toString, followed by its
     * stack trace.
     */
    public static void logException(String tag, Throwable t) {
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void warn(String msg) {
        write(Log.WARN, null, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }
}
