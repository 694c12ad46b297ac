package org.fentavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.system.essentials.billing.SubsManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.fentavik.ads.services.SmartInterstitialInternalService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AttributionTracker;

/**
 * The ad layer keeps singletons in static fields, which outlive one test's Application: each
 * test starts from a clean state.
 */
public final class AdsTesting {
    private AdsTesting() {}

    public static void reset() throws Exception {
        SmartManager.initialized = false;
        SmartManager.referrerListener = null;
        SmartManager.lifecycleListener = null;
        clear(AttributionTracker.class, "instance");
        clear(SmartInterstitialInternalService.class, "instance");
        clear(SubsManager.class, "instance");
        // the host's part: an installed app has a signing certificate, which SmartManager hashes
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    /** The host's part: Android creates the interstitial service when a screen binds it. */
    public static SmartInterstitialInternalService bindInterstitialService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SmartInterstitialInternalService.class);
        SmartInterstitialInternalService service =
                Robolectric.buildService(SmartInterstitialInternalService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        return service;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True if a message logged under tag contains text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text)) return true;
        return false;
    }
}
