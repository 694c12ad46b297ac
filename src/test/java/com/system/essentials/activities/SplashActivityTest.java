/*
 * Robolectric tests of the splash screen, covering its consent step and the hand-off to the main
 * screen. A first launch shows the consent group. Agreeing stores consent in CleanerPrefs, so a
 * second launch hides the group and asks for coarse location instead. The runSplash helper grants
 * consent, installs an ad lifecycle listener that counts interstitial show attempts and answers
 * the location request as denied. It then pauses, resumes and idles the looper until MainActivity2
 * starts and the splash finishes. Two tests compare that count for normal and ad-free users.
 */
package com.system.essentials.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.billing.AdFreeStore;
import com.system.essentials.util.CleanerPrefs;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.fentavik.AdsTesting;
import org.fentavik.SmartManager;
import org.fentavik.ads.AdLifecycleListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of the interstitial binding on the next line.
        AdsTesting.reset();
        // the host's part: Android creates the interstitial service that the splash binds
        AdsTesting.bindInterstitialService();
    }

    @Test
    public void agreeIsStoredAndConsentIsSkippedAfterwards() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.groupConsent).getVisibility());
        first.findViewById(R.id.btnAgree).performClick();
        assertFalse(new CleanerPrefs(app).needsConsent());
        assertEquals(View.GONE, first.findViewById(R.id.groupConsent).getVisibility());

        // A second activity built after agreeing sees the stored consent, so its consent group
        // starts hidden and it goes on to request ACCESS_COARSE_LOCATION.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Counts onInterstitialTryShow callbacks; JUnit 4 makes a new test instance per test method,
     * so it starts at 0 in each test.
     */
    private int showTries;

    /** Consent given, the location question answered, resumed: returns the splash after its animation. */
    private SplashActivity runSplash() {
        new CleanerPrefs(app).grantConsent();
        // Assigned to a static field of SmartManager, so each runSplash call replaces the listener
        // left by an earlier test.
        SmartManager.lifecycleListener = new AdLifecycleListener() {
            @Override
            public void onInterstitialTryShow(HashMap<String, Object> params) {
                showTries++;
            }

            @Override
            public void onInterstitialClicked(HashMap<String, Object> params) {
            }

            @Override
            public void onBannerClicked(HashMap<String, Object> params) {
            }
        };
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Delivers the location answer straight to the activity, with request code 100 and a
        // single denied result, as the system dialog would.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After this answer the stored location request number must read 2.
        assertEquals(2, new CleanerPrefs(app).getLocPerRequestNo());
        // Pause and resume, then ten seconds of idled main looper time, give the splash's delayed
        // steps room to run before the next screen is checked.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // Both callers reach this check, so ad-free and normal users alike end on MainActivity2
        // with the splash finishing.
        assertEquals(MainActivity2.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void afterTheLocationAnswerTheSplashInterstitialLeadsToTheMainScreen() {
        runSplash();
        // With ads on, the path to the main screen makes exactly one interstitial show attempt.
        assertEquals(1, showTries);
    }

    @Test
    public void adFreeUsersGoToTheMainScreenWithoutInterstitial() {
        // The ad-free flag is set before runSplash, so navigation is unchanged but no show attempt
        // is made.
        AdFreeStore.setAdFree(app, true);
        runSplash();
        assertEquals(0, showTries);
    }
}
