package com.system.essentials.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieTask;
import com.system.essentials.R;
import com.system.essentials.receivers.AlarmBoosterReceiver;
import com.system.essentials.util.CleanerPrefs;

import java.time.Duration;

import org.fentavik.AdsTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBoosterFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private View open() {
        LottieTask.EXECUTOR = Runnable::run;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AdsTesting.bindInterstitialService();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DeviceBoosterFragment fragment = new DeviceBoosterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    @Test
    public void boostsThenStaysOffUntilTheAlarmTurnsItOnAgain() throws Exception {
        View screen = open();
        View boost = screen.findViewById(R.id.boost_button);
        assertEquals(View.VISIBLE, boost.getVisibility());

        boost.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertFalse(new CleanerPrefs(app).isBoosterEnabled());
        assertEquals(app.getString(R.string.optimized), ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertEquals(View.GONE, boost.getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmBoosterReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent that states no mutability
        assertTrue(shadowOf(alarm.operation).isImmutable());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new CleanerPrefs(app).isBoosterEnabled());
        assertEquals(View.VISIBLE, open().findViewById(R.id.boost_button).getVisibility());
    }
}
