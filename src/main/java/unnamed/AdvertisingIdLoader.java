/*
 * Fetches the device advertising id on a background task and stores it in static fields. After
 * both fields are set, it passes the context to RevenueTracker to set user properties. load runs
 * the single shared AsyncTask. An AsyncTask can execute only once, so a second call to load
 * throws.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Contains advertisingId
 */
public final class AdvertisingIdLoader {
    public static String advertisingId;
    /**
     * Set to true when the request ends, even if the id is null. It marks that the request
     * finished, not that it succeeded.
     */
    public static boolean advIdLoaded;

    private static String requestAdvertisingId(Context... contextArr) {
        AdvertisingIdClient.Info adInfo;
        String advertisingId;
        Context context = contextArr[0];
        Log.d("TR@CK_AdvId", "Requesting advertising ID...");

        // Any failure leaves adInfo null. getId below then throws, that exception is caught, and a
        // null id is stored.
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch(GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            adInfo = null;
            e.printStackTrace();
        } catch(Exception e) {
            adInfo = null;
            e.printStackTrace();
        }

        try {
            advertisingId = adInfo.getId();
        } catch(Exception e) {
            advertisingId = null;
            e.printStackTrace();
        }

        AdvertisingIdLoader.advIdLoaded = true;
        AdvertisingIdLoader.advertisingId = advertisingId;
        Log.d("TR@CK_AdvId", "Advertising ID loaded");

        // Runs only after both static fields are set.
        RevenueTracker.setUserProperties(context);

        return advertisingId;
    }

    private static AsyncTask<Context, Void, String> loaderTask = new AsyncTask() {

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return requestAdvertisingId((Context[]) objArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
        }
    };

    public static void load(Context context) {
        loaderTask.execute(new Context[]{context});
    }
}
