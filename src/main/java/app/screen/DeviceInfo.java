package app.screen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The API key and this install's device id (kept in the SDK's preferences).
 */
public class DeviceInfo {

    private static volatile String deviceId;

    public static void init(Context context) {
        if (deviceId != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("userx", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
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
}
