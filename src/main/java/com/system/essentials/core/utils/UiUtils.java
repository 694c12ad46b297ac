/*
 * Bolds a TextView and colours it from app resources, either as normal text or as an all-caps
 * header in the primary colour.
 */
package com.system.essentials.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.system.essentials.R;

public class UiUtils {

    public static void applyStyle(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ContextCompat.getColor(context, R.color.textNormal));
    }

    public static void applyHeaderStyle(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // All caps only changes how the text is shown; getText still returns the original case.
        textView.setAllCaps(true);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }
}
