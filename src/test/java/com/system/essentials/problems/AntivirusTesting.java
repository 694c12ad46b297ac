package com.system.essentials.problems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Looper;

import com.system.essentials.EssentialsApplication;
import com.system.essentials.problems.services.MonitorShieldService;

import org.fentavik.AdsTesting;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part for the antivirus tests: installed apps, a secured screen, and the services the
 * app binds (Robolectric binds without creating them).
 */
final class AntivirusTesting {
    private AntivirusTesting() {}

    /**
     * The app as installed: it has a signing certificate, which the ad layer hashes on start, and
     * binding MonitorShieldService hands over a binder (the app then reads the service's instance).
     */
    public static class HostApp extends EssentialsApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[]{new Signature("0102")};
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MonitorShieldService.class), new Binder());
            super.onCreate();
        }
    }

    static MonitorShieldService bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // created before anything runs the main looper, where the app's connection waits
        MonitorShieldService shield = Robolectric.buildService(MonitorShieldService.class).create().get();
        AdsTesting.bindInterstitialService();
        return shield;
    }

    /** A user app; activities and permissions as given. */
    static PackageInfo install(String packageName, String label, String[] activities, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; ++i) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].name = activities[i];
            info.activities[i].packageName = packageName;
            info.activities[i].applicationInfo = info.applicationInfo;
        }
        info.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and waits for background work) until the condition holds, at most five seconds. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
