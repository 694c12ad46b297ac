/*
 * formatSize shows 1000-step units through SizeFormatter, e.g. 1500 bytes as "1.5 kB";
 * getDensityDpi reads the screen density from resources.
 */
package com.system.essentials.helpers.common;

import android.content.Context;

/**
 * Display helpers of the junk screens.
 */
public class AppHelper {

    public static String formatSize(long bytes) {
        return SizeFormatter.format(bytes, true);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
