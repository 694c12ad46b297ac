package com.system.essentials.helpers.system;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Checks of the grants the junk cleaning needs besides usage access.
 */
public class AccessUtils {

    /**
     * The overlay grant, which JunkCleanOverlayService needs to cover the screen while cleaning.
     */
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return Settings.canDrawOverlays(context);
    }

    /**
     * True when the user has switched the given service on in the accessibility settings.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        ComponentName expected = new ComponentName(context, service);
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null)
            return false;
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            if (expected.equals(ComponentName.unflattenFromString(name)))
                return true;
        }
        return false;
    }
}
