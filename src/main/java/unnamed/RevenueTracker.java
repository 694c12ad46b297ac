package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.j_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.security.MessageDigest;
import java.util.HashMap;

import org.fentavik.tracking.EventTracker;

public final class RevenueTracker extends EventTracker {

    /**
     * Returns the input itself when hashing fails, so callers may receive plain text.
     */
    private static String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            instance.update(str.getBytes());
            return AesDecryptor.toHex(instance.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Sends currency, country, network, source and sub as user properties to Facebook, Firebase
     * and Yandex, keyed by the advertising id.
     */
    public static void setUserProperties(Context context) {
        // Skips everything unless the advertising id is loaded and non-empty and j_2.u() returns
        // true.
        if (!AdvertisingIdLoader.advIdLoaded ||
            AdvertisingIdLoader.advertisingId == null ||
            AdvertisingIdLoader.advertisingId.length() == 0 ||
            !j_2.u()) {

            Log.d("TR@CK_Events", "Skip setting user properties, Ad ID loaded " + AdvertisingIdLoader.advIdLoaded + " = " + (AdvertisingIdLoader.advertisingId == null ? "<null>" : AdvertisingIdLoader.advertisingId) + " FB initialized " + j_2.u());
            return;
        }

        AttributionTracker tracker = AttributionTracker.getInstance(context, false);
        AdConfig adParams = tracker.getAdParams();
        InstallInfo installInfo = tracker.loadInstallInfo2(true);
        // This uses the same hasMultipleInterstitials gate as the revenue events in
        // InterstitialManager.
        if (!adParams.hasMultipleInterstitials(context)) {
            Log.d("TR@CK_Events", "Abort setting user properties - revenue tracking unavailable");
            return;
        }
        Log.d("TR@CK_Events", "setting user properties, Ad ID " + AdvertisingIdLoader.advertisingId);
        // Each backend has its own try block, so a failure in one does not stop the others.
        try {
            com.facebook.c0.g.n(AdvertisingIdLoader.advertisingId);
            Bundle bundle = new Bundle();
            bundle.putString("currency", installInfo.getCurrency());
            bundle.putString("country", installInfo.getCountry());
            bundle.putString("network", installInfo.getNetwork());
            bundle.putString("source", installInfo.getSource());
            bundle.putString("sub", installInfo.sub);
            com.facebook.c0.g.o(bundle, new com.facebook.n.e_2() {
                @Override
                public void b(com.facebook.q response) {
                    Log.d("TR@CK_Events", "Set Fb user properties response: " + response.i());
                }
            });
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Facebook: " + e.getMessage());
        }
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.b(AdvertisingIdLoader.advertisingId);
            firebaseAnalytics.c("currency", installInfo.getCurrency());
            firebaseAnalytics.c("country", installInfo.getCountry());
            firebaseAnalytics.c("network", installInfo.getNetwork());
            firebaseAnalytics.c("source", installInfo.getSource());
            firebaseAnalytics.c("sub", installInfo.sub);
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Firebase: " + e.getMessage());
        }
        try {
            YandexMetrica.setUserProfileID(AdvertisingIdLoader.advertisingId);
            com.yandex.metrica.p.c.b profileBuilder = com.yandex.metrica.p.c.b();
            profileBuilder.a(com.yandex.metrica.p.a.a("currency").a(installInfo.getCurrency()));
            profileBuilder.a(com.yandex.metrica.p.a.a("country").a(installInfo.getCountry()));
            profileBuilder.a(com.yandex.metrica.p.a.a("network").a(installInfo.getNetwork()));
            profileBuilder.a(com.yandex.metrica.p.a.a("source").a(installInfo.getSource()));
            profileBuilder.a(com.yandex.metrica.p.a.a("sub").a(installInfo.sub));
            YandexMetrica.reportUserProfile(profileBuilder.b());
        } catch (Exception e) {
            Log.d("TR@CK_Events", "Error write user properties to Yandex: " + e.getMessage());
        }
    }

    /**
     * Logs MD5 hashes of the three settings strings rather than their text.
     */
    public static void applyAdSettings(final Context context, String intrSettings, String bsmaSettings, String bmedSettings) {
        String bmedHash = "default";
        // A null setting is logged as "default" instead of a hash.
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
        Log.d("FentaVik", "AdSettingsApplied intr=" + intrHash + ", bsma=" + bsmaHash + ", bmed=" + bmedHash);
    }
}
