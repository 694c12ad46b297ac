package com.system.essentials;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.system.essentials.core.listeners.MonitorServiceListener;
import com.system.essentials.problems.services.MonitorShieldService;

import org.fentavik.SmartManager;
import org.fentavik.AdsTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's Application, on a host that signs the app and creates the services it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.SignedPackages.class, StartApp.BindingContext.class})
public class EssentialsApplicationTest {

    private MonitorShieldService handed;

    @Test
    public void startsTheSdksAndHandsTheBoundMonitorToItsListeners() {
        EssentialsApplication app = (EssentialsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(SmartManager.lifecycleListener);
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
        assertSame(handed, app.getMonitorService());
    }
}
