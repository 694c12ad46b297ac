/*
 * Flags a device with no secure lock screen under the id system.screen_lock. It opens the security
 * settings and cannot be dismissed.
 */
package com.system.essentials.core.model;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.system.essentials.R;
import com.system.essentials.core.models.SystemProblem;

/**
 * No screen lock (PIN, pattern or password) is set. Medium risk.
 */
public class ScreenLockProblem extends SystemProblem {

    public ScreenLockProblem() {
        super("system.screen_lock", R.string.screen_lock_menace_title, R.string.screen_lock_title,
                R.string.screen_lock_message, R.drawable.warning_screen_lock,
                Settings.ACTION_SECURITY_SETTINGS, false);
    }

    @Override
    public boolean isActive(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isDeviceSecure needs API 23, so older releases fall back to isKeyguardSecure; either way
        // the problem is active when the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return !keyguard.isDeviceSecure();
        return !keyguard.isKeyguardSecure();
    }
}
