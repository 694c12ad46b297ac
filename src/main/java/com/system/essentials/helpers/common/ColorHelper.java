/*
 * Looks up a colour resource as an int through ResourcesCompat, passing no theme.
 */
package com.system.essentials.helpers.common;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public class ColorHelper {

    public static int getColor(Resources resources, int colorId) {
        return ResourcesCompat.getColor(resources, colorId, null);
    }
}
