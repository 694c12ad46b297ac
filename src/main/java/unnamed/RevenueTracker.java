/*
 * Pushes install attribution as user properties to Facebook, Firebase and Yandex Metrica, keyed by
 * the advertising id, and logs fingerprints of the ad settings. setUserProperties runs only when
 * the advertising id is loaded and non-empty, the Facebook SDK is initialized and the price factor
 * check passes. Each SDK write sits in its own try, so a failure in one still lets the later ones
 * run. applyAdSettings reduces each of three settings strings to its MD5 digest, or "default" when
 * null, and records them as one event.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.security.MessageDigest;
import java.util.HashMap;

import org.fentavik.tracking.EventTracker;

public final class RevenueTracker extends EventTracker {

    /**
     * Digests the string's bytes in the platform default charset and passes the digest to
     * AesDecryptor.toHex. On any exception it returns the input itself, so the logged value is
     * then the raw text.
     */
    private static String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            return AesDecryptor.toHex(instance.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static void setUserProperties(Context context) {
        // Skips everything unless the advertising id is loaded and non-empty and the Facebook SDK is
        // initialized.
        if (!AdvertisingIdLoader.advIdLoaded ||
            AdvertisingIdLoader.advertisingId == null ||
            AdvertisingIdLoader.advertisingId.length() == 0 ||
            !FacebookSdk.isInitialized()) {

            Log.d("TR@CK_Events", "Skip setting user properties, Ad ID loaded " + AdvertisingIdLoader.advIdLoaded + " = " + (AdvertisingIdLoader.advertisingId == null ? "<null>" : AdvertisingIdLoader.advertisingId) + " FB initialized " + FacebookSdk.isInitialized());
            return;
        }

        // Attribution is loaded before the price factor check, but it is used only after the check
        // passes.
        AttributionTracker tracker = AttributionTracker.getInstance(context, false);
        AdConfig adParams = tracker.getAdParams();
        InstallInfo installInfo = tracker.loadInstallInfo(true);
        // This uses the same hasPriceFactor gate as the revenue events in
        // InterstitialManager.
        if (!adParams.hasPriceFactor(context)) {
            Log.d("TR@CK_Events", "Abort setting user properties - revenue tracking unavailable");
            return;
        }
        Log.d("TR@CK_Events", "setting user properties, Ad ID " + AdvertisingIdLoader.advertisingId);
        try {
            // Facebook gets the advertising id as user id and the five attribution fields as a
            // bundle.
            AppEventsLogger.setUserID(AdvertisingIdLoader.advertisingId);
            Bundle bundle = new Bundle();
            bundle.putString("currency", installInfo.getCurrency());
            bundle.putString("country", installInfo.getCountry());
            bundle.putString("network", installInfo.getNetwork());
            bundle.putString("source", installInfo.getSource());
            bundle.putString("sub", installInfo.sub);
            // The callback runs when the Graph request completes and only logs the raw response.
            AppEventsLogger.updateUserProperties(bundle, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.d("TR@CK_Events", "Set Fb user properties response: " + response.getRawResponse());
                }
            });
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Facebook: " + e.getMessage());
        }
        try {
            // Firebase gets the same id and the same five properties.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setUserId(AdvertisingIdLoader.advertisingId);
            firebaseAnalytics.setUserProperty("currency", installInfo.getCurrency());
            firebaseAnalytics.setUserProperty("country", installInfo.getCountry());
            firebaseAnalytics.setUserProperty("network", installInfo.getNetwork());
            firebaseAnalytics.setUserProperty("source", installInfo.getSource());
            firebaseAnalytics.setUserProperty("sub", installInfo.sub);
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Firebase: " + e.getMessage());
        }
        try {
            // Yandex Metrica gets the same id and fields as a custom string user profile.
            YandexMetrica.setUserProfileID(AdvertisingIdLoader.advertisingId);
            UserProfile.Builder profileBuilder = UserProfile.newBuilder();
            profileBuilder.apply(Attribute.customString("currency").withValue(installInfo.getCurrency()));
            profileBuilder.apply(Attribute.customString("country").withValue(installInfo.getCountry()));
            profileBuilder.apply(Attribute.customString("network").withValue(installInfo.getNetwork()));
            profileBuilder.apply(Attribute.customString("source").withValue(installInfo.getSource()));
            profileBuilder.apply(Attribute.customString("sub").withValue(installInfo.sub));
            YandexMetrica.reportUserProfile(profileBuilder.build());
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Yandex: " + e.getMessage());
        }
    }

    public static void applyAdSettings(final Context context, String intrSettings, String bsmaSettings, String bmedSettings) {
        // A null setting stays "default". Equal settings strings give equal digests, so a change
        // in any of the three configs shows up as a changed value.
        String bmedHash = "default";
        String intrHash = intrSettings != null ? md5(intrSettings) : "default";
        String bsmaHash = bsmaSettings != null ? md5(bsmaSettings) : "default";
        if (bmedSettings != null) {
            bmedHash = md5(bmedSettings);
        }
        final String fIntr = intrHash;
        final String fBsma = bsmaHash;
        final String fBmed = bmedHash;
        EventTracker.logEvent(context, "AdSettingsApplied", new HashMap<String, Object>() {
            {
                put("INTR", fIntr);
                put("BSMA", fBsma);
                put("BMED", fBmed);
            }
        });
        // The log line repeats the three values sent in the event.
        Log.d("FentaVik", "AdSettingsApplied intr=" + intrHash + ", bsma=" + bsmaHash + ", bmed=" + bmedHash);
    }
}
