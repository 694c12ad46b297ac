package com.system.essentials.helpers.common;

import org.fentavik.tracking.EventTracker;

/**
 * Reports how junk cleaning went to the app's analytics. The callers hold no context, so only
 * the SDKs that need none receive these events.
 */
public class JunkCleanReporter {

    public static void reportCleanResult(long totalBytes, long cleanedBytes, long millis,
                                         boolean success, boolean fromAccessibility, boolean overlayMode) {
        EventTracker.track(null, "JunkClean_Result", "total_bytes", totalBytes, "cleaned_bytes", cleanedBytes,
                "millis", millis, "success", success, "accessibility", fromAccessibility, "overlay", overlayMode);
    }

    public static void reportCleanMode(boolean overlay) {
        EventTracker.track(null, "JunkClean_Mode", "mode", overlay ? "overlay" : "accessibility");
    }
}
