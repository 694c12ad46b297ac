/*
 * Keeps a random device id, made on the first init and stored in private preferences so it
 * survives restarts. Also derives the API key from AppState, and screen width, orientation and
 * pixel sizes from Android resources. isEmpty tells whether an upload request holds any record.
 */
package app.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.UUID;

import pro.userx.server.model.request.ScreenOrientation;
import pro.userx.server.model.request.UploadSessionRequest;

/**
 * The API key, this install's device id (kept in the SDK's preferences) and the screen.
 */
public class DeviceInfo {

    private static volatile String deviceId;

    public static void init(Context context) {
        // Only the first completed init reads preferences; later calls return at once, even with
        // another context.
        if (deviceId != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("userx", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // With no stored id, a random UUID is made, saved with apply (which writes in the
        // background) and used immediately.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public static String getApiKey() {
        return AppState.getInstance().getAppKey();
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            // Lazy path for callers that come before init; it relies on AppState.getContext, which
            // is null before initialize.
            init(AppState.getContext());
        }
        return deviceId;
    }

    /**
     * The id the server knows this device by.
     */
    public static String getExternalId() {
        return getDeviceId();
    }

    public static float dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        // Reads system resources, so this is the display width in pixels for the current rotation,
        // not any window's width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static ScreenOrientation getOrientation(Context context) {
        // Every orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
    }

    /**
     * True when the request carries no record at all.
     */
    public static boolean isEmpty(UploadSessionRequest request) {
        return request.images.isEmpty() && request.clicks.isEmpty() && request.swipes.isEmpty()
                && request.clientParams.isEmpty() && request.screenNames.isEmpty()
                && request.crashes.isEmpty() && request.activities.isEmpty();
    }
}
