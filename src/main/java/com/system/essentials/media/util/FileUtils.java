/*
 * Turns byte counts into readable sizes and maps file extensions to icon drawables. formatFileSize
 * gives number and unit together. formatSizeValue and getSizeUnit split that same result into its
 * number and its unit, so all three share the same KB, MB and GB thresholds.
 */
package com.system.essentials.media.util;

import com.system.essentials.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    private BigDecimal roundToTwoDecimals(double d) {
        // new BigDecimal(double) keeps the exact binary value, and rounding half-even to two
        // places keeps two digits in the text: 1536 bytes gives 1.50.
        BigDecimal scale = new BigDecimal(d).setScale(2, RoundingMode.HALF_EVEN);
        return scale;
    }

    public final String formatFileSize(long bytes) {
        double d = bytes;
        double d1024 = d / 1024.0;
        // A value stays in KB up to 1000 KB, not 1024. For example, 1,024,000 bytes prints as
        // 1000.00 KB, but 1,100,000 bytes is 1074.22 KB and moves on to 1.05 MB. Zero bytes gives
        // 0.00 KB.
        if (d1024 <= 1000) {
            return roundToTwoDecimals(d1024) + " KB";
        }
        double d1024MB = d1024 / 1024.0;
        if (d1024MB <= 1000) {
            return roundToTwoDecimals(d1024MB) + " MB";
        }
        // Anything over 1000 MB is shown in GB; there is no larger unit.
        return roundToTwoDecimals(d1024MB / 1024.0) + " GB";
    }

    public final String formatSizeValue(long bytes) {
        double d = bytes;
        double d1024 = d / 1024.0;
        if (d1024 <= 1000) {
            return String.valueOf(roundToTwoDecimals(d1024));
        }
        double d1024MB = d1024 / 1024.0;
        if (d1024MB <= 1000) {
            return String.valueOf(roundToTwoDecimals(d1024MB));
        }
        return String.valueOf(roundToTwoDecimals(d1024MB / 1024.0));
    }

    public final String getSizeUnit(long bytes) {
        double d = bytes;
        double d1024 = d / 1024.0;
        if (d1024 <= 1000) {
            return "KB";
        }
        // Must keep the same thresholds as formatSizeValue so that the unit matches its number.
        return d1024 / 1024.0 <= 1000 ? "MB" : "GB";
    }

    public final int getFileIconRes(String extension) {
        Locale locale = Locale.getDefault();
        // Lower-casing lets JPG or Pdf match the lower-case names below; a null extension throws
        // here.
        String lowerCase = extension.toLowerCase(locale);
        boolean isDocument = CollectionsKt.listOf("doc", "docx", "docm").contains(lowerCase);
        if (isDocument) {
            return R.drawable.ic_file_doc;
        }
        boolean isSpreadsheet = CollectionsKt.listOf("xls", "xlsx").contains(lowerCase);
        // The chain returns the icon for the first name that matches, and ic_file_unknown when
        // none does. gsheet shares ic_file_sheet, while jpg, png or mp4, for instance, get no icon
        // of their own.
        return isSpreadsheet ? R.drawable.ic_file_xls : Intrinsics.areEqual(lowerCase, "3gp") ? R.drawable.ic_file_3gp : Intrinsics.areEqual(lowerCase, "aac") ? R.drawable.ic_file_aac : Intrinsics.areEqual(lowerCase, "amr") ? R.drawable.ic_file_amr : Intrinsics.areEqual(lowerCase, "apk") ? R.drawable.ic_file_apk : Intrinsics.areEqual(lowerCase, "apng") ? R.drawable.ic_file_apng : Intrinsics.areEqual(lowerCase, "bmp") ? R.drawable.ic_file_bmp : Intrinsics.areEqual(lowerCase, "csv") ? R.drawable.ic_file_csv : Intrinsics.areEqual(lowerCase, "fla") ? R.drawable.ic_file_fla : Intrinsics.areEqual(lowerCase, "flc") ? R.drawable.ic_file_flc : Intrinsics.areEqual(lowerCase, "fli") ? R.drawable.ic_file_fli : Intrinsics.areEqual(lowerCase, "gif") ? R.drawable.ic_file_gif : Intrinsics.areEqual(lowerCase, "gsheet") ? R.drawable.ic_file_sheet : Intrinsics.areEqual(lowerCase, "m4a") ? R.drawable.ic_file_m4a : Intrinsics.areEqual(lowerCase, "mp3") ? R.drawable.ic_file_mp3 : Intrinsics.areEqual(lowerCase, "odt") ? R.drawable.ic_file_odt : Intrinsics.areEqual(lowerCase, "opus") ? R.drawable.ic_file_opus : Intrinsics.areEqual(lowerCase, "pdf") ? R.drawable.ic_file_pdf : Intrinsics.areEqual(lowerCase, "rar") ? R.drawable.ic_file_rar : Intrinsics.areEqual(lowerCase, "rtf") ? R.drawable.ic_file_rtf : Intrinsics.areEqual(lowerCase, "txt") ? R.drawable.ic_file_txt : Intrinsics.areEqual(lowerCase, "wma") ? R.drawable.ic_file_wma : Intrinsics.areEqual(lowerCase, "zip") ? R.drawable.ic_file_zip : R.drawable.ic_file_unknown;
    }
}
