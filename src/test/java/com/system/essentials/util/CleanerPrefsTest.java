/*
 * Checks the cleaner's stored preferences under Robolectric: a consent grant is seen by later
 * CleanerPrefs instances, and the main clear stays due after two recorded clears at the same
 * moment but not after a third.
 */
package com.system.essentials.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanerPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consentIsAskedUntilGrantedAndStaysGranted() {
        assertTrue(new CleanerPrefs(context).needsConsent());
        // Each step builds a new CleanerPrefs, so the later check only passes if the grant was
        // written to storage and not just held in one object.
        new CleanerPrefs(context).grantConsent();
        assertFalse(new CleanerPrefs(context).needsConsent());
    }

    @Test
    public void mainClearAllowsTwoRepeatsWithinFiveMinutes() {
        CleanerPrefs prefs = new CleanerPrefs(context);
        long now = System.currentTimeMillis();
        prefs.recordMainClear(now);
        assertTrue(prefs.isMainClearDue());
        prefs.recordMainClear(now);
        assertTrue(prefs.isMainClearDue());
        // The third record at the same timestamp falls inside the five-minute window, which this
        // test expects to end the allowed repeats.
        prefs.recordMainClear(now);
        assertFalse(prefs.isMainClearDue());
    }
}
