package com.system.essentials.helpers.system;

import android.os.Environment;
import android.os.StatFs;

import com.system.essentials.helpers.common.SizeFormatter;

/**
 * Sizes of the internal data partition, where apps and their caches live.
 */
public class StorageUtils {

    public static long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getFreeStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static String formatSize(long bytes) {
        return SizeFormatter.format(bytes, true);
    }
}
