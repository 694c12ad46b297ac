package com.system.essentials.helpers.common;

import java.util.Locale;

public class SizeFormatter {

    /**
     * Formats a byte count with one decimal: si steps by 1000 (kB, MB...), otherwise by 1024
     * (KiB, MiB...). Under one step the bytes are shown as they are, as in "900 B".
     */
    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
