/*
 * Checks that JunkCleanOverlayService adds one overlay window only when drawing over other apps is
 * allowed. Once shown, the overlay displays the package name sent in a junkCleanerOverlay_message
 * local broadcast, and the window is removed on destroy. Overlays are read from the list of views
 * that the window manager shadow has recorded as added.
 */
package com.system.essentials.services.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.system.essentials.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JunkCleanOverlayServiceTest {

    private static List<View> overlays(Context context) {
        // The shadow of the window manager lists the views added through it; this list is the
        // test's measure of the overlay.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    @Test
    public void coversTheScreenOnlyWithTheGrantAndNamesEachCleanedPackage() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without the grant, creating the service adds no view.
        ServiceController<JunkCleanOverlayService> denied = Robolectric.buildService(JunkCleanOverlayService.class).create();
        assertTrue(overlays(denied.get()).isEmpty());
        denied.destroy();

        ShadowSettings.setCanDrawOverlays(true);
        // With the grant, creating the service adds exactly one view.
        ServiceController<JunkCleanOverlayService> service = Robolectric.buildService(JunkCleanOverlayService.class).create();
        assertEquals(1, overlays(service.get()).size());
        LocalBroadcastManager.getInstance(service.get())
                .sendBroadcast(new Intent("junkCleanerOverlay_message").putExtra("package", "org.example.maps"));
        // LocalBroadcastManager delivers broadcasts through a main-thread handler, so the looper
        // is run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = overlays(service.get()).get(0).findViewById(R.id.tv_overlay_package);
        assertEquals("org.example.maps", name.getText().toString());

        service.destroy();
        // Destroying the service removes its view again.
        assertTrue(overlays(service.get()).isEmpty());
    }
}
