package com.system.essentials.core.model;

import android.content.Context;
import android.provider.Settings;

import com.system.essentials.R;
import com.system.essentials.core.models.SystemProblem;

/**
 * USB debugging is on: a connected computer can install apps and read data. High risk.
 */
public class UsbDebuggingProblem extends SystemProblem {

    public UsbDebuggingProblem() {
        super("system.usb_debugging", R.string.usb_debugging_menace_title, R.string.usb_debugging_title,
                R.string.usb_debugging_message, R.drawable.warning_usb_debugging,
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, true);
    }

    @Override
    public boolean isActive(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
