/*
 * Each call queries the system afresh and nothing is cached. RAM figures come from
 * ActivityManager.MemoryInfo and storage figures from a new StatFs on the external storage path.
 * formatMemorySize returns exactly what formatStorageSize returns.
 */
package com.system.essentials.helper.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * RAM and external storage figures for the device info screen, in bytes, and their display form.
 */
public class AppHelper {

    /**
     * Fills a new MemoryInfo on every call, so getFreeRam and getTotalRam each make their own
     * system query.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getFreeRam(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalRam(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getTotalExternalStorage() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getFreeExternalStorage() {
        // Available bytes are those usable by apps, which can be fewer than the free blocks StatFs
        // reports.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static String formatMemorySize(long bytes) {
        return formatStorageSize(bytes);
    }

    /** 1024-based units with one decimal, e.g. 1610612736 gives "1.5 GB". */
    public static String formatStorageSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // The unit cap stops at TB: 2^50 bytes divides four times to 1024 and then stays there,
        // printing "1024.0 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Counts under 1024 skip the decimal, so 500 gives "500 B"; a negative count also stays
        // below 1024 and prints as plain bytes.
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
