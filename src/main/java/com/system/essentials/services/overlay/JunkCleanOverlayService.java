/*
 * Shows a full-screen window for as long as the service runs and keeps the package label in it in
 * step with local broadcasts. onCreate registers the receiver first and adds the window only when
 * overlay drawing is allowed. onDestroy unregisters the receiver and takes the window down again.
 * The overlay field is the state shared by all three: it stays null when permission is missing, so
 * the receiver and onDestroy then do no window work.
 */
package com.system.essentials.services.overlay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.system.essentials.R;

/**
 * Covers the screen with a "cleaning" overlay while caches are cleaned without the accessibility
 * service. Each local broadcast "junkCleanerOverlay_message" names (extra "package") the package
 * being cleaned. Stopping the service removes the overlay.
 */
public class JunkCleanOverlayService extends Service {
    private static final String TAG = "JunkCleanOverlay";

    private WindowManager windowManager;
    private View overlay;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while no window was added is ignored instead of touching a
            // null view.
            if (overlay != null)
                ((TextView) overlay.findViewById(R.id.tv_overlay_package)).setText(intent.getStringExtra("package"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before the permission check, so onDestroy can always
        // unregister it, whichever way onCreate returned.
        LocalBroadcastManager.getInstance(this).registerReceiver(packageReceiver, new IntentFilter("junkCleanerOverlay_message"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.d(TAG, "no overlay permission");
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlay = LayoutInflater.from(this).inflate(R.layout.junk_clean_overlay, null);
        // From Android O on, TYPE_APPLICATION_OVERLAY is the type allowed for this window; older
        // versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key focus away from this window while it covers the whole
        // screen translucently.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(overlay, params);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(packageReceiver);
        // Skipped when the permission check returned early; windowManager is also null in that
        // case.
        if (overlay != null)
            windowManager.removeView(overlay);
        overlay = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
