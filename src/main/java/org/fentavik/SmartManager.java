/*
 * Starts the analytics, ad, attribution and activity-tracking libraries from one entry point,
 * init, which runs a fixed series of try blocks in order. In each of the six SDK blocks, a failure
 * goes through reportInitFailure. A NoClassDefFoundError is reported and then rethrown, which
 * stops init before the remaining steps. Other exceptions are reported and init moves on.
 * Signing-certificate hashes are logged last.
 */
package org.fentavik;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.system.essentials.billing.AdFreeStore;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.fentavik.ads.AdLifecycleListener;
import org.fentavik.tracking.EventTracker;
import org.fentavik.tracking.InstallReferrerListener;
import org.fentavik.tracking.UserFlow;

import unnamed.AdvertisingIdLoader;
import unnamed.AttributionTracker;
import unnamed.InstallReferrerReceiver;

public class SmartManager {

    /**
     * Set once at the start of init from AdFreeStore.isAdFree(app); nothing later in init changes
     * it, and it stays false until init runs.
     */
    public static boolean initialized;

    public static InstallReferrerListener referrerListener;
    public static AdLifecycleListener lifecycleListener;

    /**
     * Private constructor to hide implicit public one.
     */
    private SmartManager() {}

    /**
     * Reports a failed SDK initialization as a tracked event with the error message
     * and stack trace, then flushes the tracker.
     */
    private static void reportInitFailure(Context context, Throwable e, String sdkName) {
        // The event name is the prefix plus sdkName, so "AdMob" gives FentaVik_init_failed_AdMob
        // and a null sdkName gives a name ending in "null". The message may be null, and
        // Arrays.toString flattens the stack trace into one string.
        EventTracker.track(context, "FentaVik_init_failed_".concat(String.valueOf(sdkName)),
                "message", e.getMessage(),
                "stackTrace", Arrays.toString(e.getStackTrace()));
        // Called on every report, including those that init follows with a rethrow, so the event
        // is handed off before the error leaves init.
        EventTracker.flush();
    }

    /**
     * Initializes the bundled SDKs.
     * @param app Application which should be used for initialization
     */
    @Keep
    public static void init(Application app) {
        // The ad code reads initialized; an ad-free purchase stored before this start keeps the
        // ads off.
        initialized = AdFreeStore.isAdFree(app);

        try {
            // The key comes from the string resource whose id is
            // ResourceIds.yandex_metrica_api_key. A missing id makes getString throw, which lands
            // in the Exception catch and skips activation and push.
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(app.getString(ResourceIds.yandex_metrica_api_key)).build();
            YandexMetrica.activate(app.getApplicationContext(), config);
            YandexMetrica.enableActivityAutoTracking(app);

            // Push init sits in the same try after activate, so it is skipped whenever activation
            // throws.
            YandexMetricaPush.init(app.getApplicationContext());
        } catch (NoClassDefFoundError e) {
            reportInitFailure(app, e, "Y.Metrika_no_class");
            throw e;
        } catch (Exception e) {
            reportInitFailure(app, e, "Y.Metrika");
        }

        try {
            // Separate from the block above, so registration is still attempted when activation
            // threw an ordinary exception.
            YandexMetrica.registerReferrerBroadcastReceivers(new InstallReferrerReceiver());
        } catch (NoClassDefFoundError e) {
            // Yandex.Metrica error
            reportInitFailure(app, e, "Y.Metrika_referrer_no_class");
            throw e;
        } catch (Exception e) {
            // Yandex.Metrica error
            reportInitFailure(app, e, "Y.Metrika_referrer");
        }

        try {
            MobileAds.initialize(app, app.getString(ResourceIds.admob_app_id));
        } catch (NoClassDefFoundError e) {
            // AdMob error
            reportInitFailure(app, e, "AdMob_no_class");
            throw e;
        } catch (Exception e) {
            // AdMob error
            reportInitFailure(app, e, "AdMob");
        }

        try {
            FacebookSdk.setAutoInitEnabled(true);
            // The callback runs once the SDK has initialized. It logs the current auto-logging
            // flag before setting it to true, so the log shows the value the flag had before this
            // call.
            FacebookSdk.sdkInitialize(app, new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    Log.d("TR@CK_App", "Facebook SDK initialized, auto logging enabled = " + FacebookSdk.getAutoLogAppEventsEnabled());
                    FacebookSdk.setAutoLogAppEventsEnabled(true);

                    Log.d("TR@CK_App", "Facebook SDK - activating app");
                    AppEventsLogger.activateApp(app);

                    AppEventsLogger.newLogger(app).logEvent("fb_mobile_activate_app");
                }
            });
        } catch (NoClassDefFoundError e) {
            // Facebook error
            reportInitFailure(app, e, "Facebook_no_class");
            throw e;
        } catch (Exception e) {
            // Facebook error
            reportInitFailure(app, e, "Facebook");
        }

        try {
            AdvertisingIdLoader.load(app);
        } catch (NoClassDefFoundError e) {
            // AdvertisingIdLoader error
            reportInitFailure(app, e, "AdvertisingID_no_class");
            throw e;
        } catch (Exception e) {
            // AdvertisingIdLoader error
            reportInitFailure(app, e, "AdvertisingID");
        }

        try {

            final AttributionTracker attributionTracker = AttributionTracker.getInstance(app, false);

            attributionTracker.checkInstall(app);
        } catch (NoClassDefFoundError e) {
            // Attribution error
            reportInitFailure(app, e, "Attribution_no_class");
            throw e;
        } catch (Exception e) {
            // Attribution error
            reportInitFailure(app, e, "Attribution");
        }


        // user behavior tracking
        try {
            // This block catches only Exception, so an Error here, NoClassDefFoundError included,
            // leaves init without a report.
            app.registerActivityLifecycleCallbacks(new UserFlow(app));
        } catch (Exception e) {
            reportInitFailure(app, e, "ActivityLifecycle");
        }

        try {
            final PackageManager packageManager = app.getPackageManager();
            // Runs last and outside reportInitFailure: a missing package or SHA algorithm is
            // caught and ignored, so it is never reported and never stops init.
            final PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                // A new digest per certificate, so each logged hash covers exactly one signature;
                // "SHA" names SHA-1 in the standard Java providers.
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT output ends with a newline, so each logged hash carries a
                // trailing line break.
                Log.d("AppKeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) { }
    }

}
