/*
 * Checks how EssentialsApplication starts under Robolectric, using StartApp's two shadows, which
 * sign package info and create a service on its first bind. In the main process,
 * SmartManager.lifecycleListener is already set when the test runs. A listener added afterwards
 * gets the bound MonitorShieldService once AdsTesting.idle() has run. An instance whose process
 * name carries a suffix binds no service and keeps no monitor.
 */
package com.system.essentials;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.system.essentials.core.listeners.MonitorServiceListener;
import com.system.essentials.problems.services.MonitorShieldService;

import org.fentavik.SmartManager;
import org.fentavik.AdsTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The manifest's Application, on a host that signs the app and creates the services it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.SignedPackages.class, StartApp.BindingContext.class})
public class EssentialsApplicationTest {

    // Written only by the listener's setService callback, so it stays null until the application
    // hands the monitor over.
    private MonitorShieldService handed;

    @Test
    public void startsTheSdksAndHandsTheBoundMonitorToItsListeners() {
        EssentialsApplication app = (EssentialsApplication) RuntimeEnvironment.getApplication();
        // Robolectric runs the manifest Application's onCreate before the test body, so this
        // checks what that start already did.
        assertNotNull(SmartManager.lifecycleListener);
        // The listener is added after onCreate has run, so the assertions below need a listener
        // added late to still receive the service.
        app.addListener(new MonitorServiceListener() {
            @Override
            public void setService(MonitorShieldService service) {
                handed = service;
            }

            @Override
            public void onRefresh() {
            }
        });
        AdsTesting.idle();
        assertNotNull(handed);
        // The assertion checks identity, not equality: the listener and the getter must see the
        // one bound monitor.
        assertSame(handed, app.getMonitorService());
    }

    // With plain Application as the manifest app, Robolectric builds no EssentialsApplication
    // itself, so the only instance is the one built by hand below.
    @Test
    @Config(application = Application.class)
    public void aSecondaryProcessBindsNothing() {
        Application host = RuntimeEnvironment.getApplication();
        // The ":ads" suffix makes the process name differ from the package name.
        ShadowApplication.setProcessName(host.getPackageName() + ":ads");
        EssentialsApplication secondary = new EssentialsApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection attaches the host's base
        // context before onCreate, as the framework would.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, secondary, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, host.getBaseContext()));
        secondary.onCreate();
        AdsTesting.idle();
        // The secondary instance shares the host's base context, so any binding it made would be
        // recorded on the host's shadow.
        assertTrue(shadowOf(host).getBoundServiceConnections().isEmpty());
        assertNull(secondary.getMonitorService());
    }
}
