/*
 * Drives the device booster through the real main activity. A helper opens the third tab with the
 * ads stubbed and the reported free memory fixed. The tests then press boost, follow the booster
 * alarm to its receiver, and recreate the fragment's view. CleanerPrefs is the shared state: the
 * boost turns the booster flag off, the alarm's broadcast turns it back on, and the page's
 * periodic refresh shows the change.
 */
package com.system.essentials.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieTask;
import com.google.android.material.tabs.TabLayout;
import com.system.essentials.R;
import com.system.essentials.StartApp;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.receivers.AlarmBoosterReceiver;
import com.system.essentials.util.CleanerPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.fentavik.AdsTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The booster as the main screen's third tab, under the manifest's Application. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.SignedPackages.class, StartApp.BindingContext.class})
public class DeviceBoosterFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MainActivity2 mainOnTheBoosterTab() throws Exception {
        AdsTesting.reset();
        // Lottie's tasks run on the calling thread, so animations load without a background pool.
        LottieTask.EXECUTOR = Runnable::run;
        // 1L << 30 bytes is 1,073,741,824, which the page shows as 1024 MB.
        StartApp.reportFreeMemory(1L << 30);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        AdsTesting.idle();
        return main;
    }

    @Test
    public void boostsThenStaysOffUntilTheAlarmTurnsItOnAgain() throws Exception {
        MainActivity2 main = mainOnTheBoosterTab();
        // The booster fragment is found by the tag f2 that the third tab's page carries.
        View screen = main.getSupportFragmentManager().findFragmentByTag("f2").getView();
        View boost = screen.findViewById(R.id.boost_button);
        // Before any boost the button shows, with the fixed free memory and a status that asks for
        // optimization.
        assertEquals(View.VISIBLE, boost.getVisibility());
        assertEquals("1024 MB", text(screen, R.id.optimization_size));
        assertEquals(app.getString(R.string.optimization_required), text(screen, R.id.status));

        boost.performClick();
        // Fifteen seconds of looper time lets the boost run through to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        // The boost turns the flag off and hides the button until something turns the flag on
        // again.
        assertFalse(new CleanerPrefs(app).isBoosterEnabled());
        assertEquals(app.getString(R.string.optimized), text(screen, R.id.status));
        assertEquals(View.GONE, boost.getVisibility());

        // The boost schedules the alarm that brings the booster back.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmBoosterReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent that states no mutability
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // Sending the PendingIntent delivers the broadcast to AlarmBoosterReceiver, which sets the
        // flag again.
        alarm.operation.send();
        AdsTesting.idle();
        assertTrue(new CleanerPrefs(app).isBoosterEnabled());

        // the page refreshes every five seconds while it is shown
        assertTrue(AdsTesting.idleUntil(() -> boost.getVisibility() == View.VISIBLE)
                || AdsTesting.idleUntil(() -> boost.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aRecreatedViewCancelsTheRefreshTimerOfTheOldOne() throws Exception {
        MainActivity2 main = mainOnTheBoosterTab();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment booster = fragments.findFragmentByTag("f2");
        // refreshTimer is private, so it is read by reflection before and after the view is
        // rebuilt.
        Field refreshTimer = DeviceBoosterFragment.class.getDeclaredField("refreshTimer");
        refreshTimer.setAccessible(true);
        Timer old = (Timer) refreshTimer.get(booster);

        // Detaching and then attaching destroys and rebuilds the fragment's view without removing
        // the fragment itself.
        fragments.beginTransaction().detach(booster).commitNow();
        fragments.beginTransaction().attach(booster).commitNow();
        // The rebuilt view owns a new timer rather than reusing the old one.
        assertTrue(booster.getView() != null && refreshTimer.get(booster) != old);
        // a cancelled Timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> old.schedule(new TimerTask() {
            @Override public void run() {}
        }, 60000));
    }
}
