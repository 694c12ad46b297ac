/*
 * Reports one ad revenue event to two analytics libraries, the Facebook app events logger and
 * Yandex Metrica. Each report runs in its own try block, so a failure in one does not stop the
 * other. describeAdvDelay sorts a millisecond delay into a text label.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONObject;

import org.fentavik.tracking.EventTracker;

/**
 * Logs ad revenue.
 */
public final class PurchaseLogger extends EventTracker {
    /**
     * The bid is the revenue amount in both reports. The currency must be an ISO 4217 code, or
     * Currency.getInstance throws and that report is skipped.
     */
    public static void logPurchase(Context context, String unit, double rpmPrice, double bid, String currency, String country, String network, String source, String sub) {
        Bundle params;
        try {
            params = new Bundle();
            params.putInt("fb_num_items", 1);
            params.putString("ad_unit", unit);
            params.putDouble("RPM", rpmPrice);
            params.putDouble("cost", bid);
            params.putString("currency", currency);
            params.putString("country_iso", country);
            params.putString("network", network);
            // A null source or sub is left out of the bundle.
            if (source != null)
                params.putString("source", source);
            if (sub != null)
                params.putString("sub", sub);
            Currency bidCurrency = Currency.getInstance(currency);
            AppEventsLogger.newLogger(context).logPurchase(new BigDecimal(bid), bidCurrency, params);
        } catch(Exception e) {
            Log.d("TR@CK_Events", "logFbPurchase error: " + e.getMessage());
        }

        try {
            JSONObject revenueInfo = new JSONObject();
            revenueInfo.put("adUnit", unit);
            revenueInfo.put("RPM", rpmPrice);
            revenueInfo.put("cost", bid);
            revenueInfo.put("currency", currency);
            revenueInfo.put("country", country);
            revenueInfo.put("network", network);
            // JSONObject.put with a null value removes the key, so a null source or sub is left
            // out of the payload too.
            revenueInfo.put("source", source);
            revenueInfo.put("sub", sub);
            Currency bidCurrency = Currency.getInstance(currency);
            // The amount is rounded to micros, so a bid of 1.5 becomes 1500000.
            Revenue.Builder revenue = Revenue.newBuilderWithMicros(Math.round(bid * 1000000.0), bidCurrency);
            revenue.withQuantity(1);
            revenue.withProductID(unit);
            revenue.withPayload(revenueInfo.toString());
            YandexMetrica.reportRevenue(revenue.build());
        } catch(Exception e) {
            Log.d("TR@CK_Events", "logYandexPurchase error: " + e.getMessage());
        }
    }

    /**
     * Values below -100 get "adv" labels, values of 100 or more get "wait" labels, and values from
     * -100 to 99 get the middle label. For example, -2500 first passes the -2000 test and gives
     * "adv 2-3s", while 450 gives "wait 300-600ms". Each boundary belongs to the bucket closer to
     * zero.
     */
    static String describeAdvDelay(long delay) {
        if (delay < -5000) return "adv >5s";
        if (delay < -3000) return "adv 3-5s";
        if (delay < -2000) return "adv 2-3s";
        if (delay < -1000) return "adv 1-2s";
        if (delay < -600) return "adv 0.6-1s";
        if (delay < -300) return "adv 300-600ms";
        if (delay < -100) return "adv 100-300ms";
        if (delay >= 100) {
            if (delay < 300) return "wait <300ms";
            if (delay < 600) return "wait 300-600ms";
            if (delay < 1000) return "wait 0.6-1s";
            if (delay < 2000) return "wait 1-2s";
            if (delay < 3000) return "wait 2-3s";
            if (delay < 5000) return "wait 3-5s";
            return "wait >5s";
        }
        return "-100 - 100ms";
    }
}
