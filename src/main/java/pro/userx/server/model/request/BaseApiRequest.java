package pro.userx.server.model.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.screen.AppState;

/**
 * Describes the app and the device (with the battery level BatteryReceiver read) for every
 * upload.
 */
public class BaseApiRequest {
    @SerializedName("packageName")
    @Keep public String packageName;
    @SerializedName("appVersion")
    @Keep public String appVersion;
    @SerializedName("osVersion")
    @Keep public int osVersion;
    @SerializedName("deviceModel")
    @Keep public String deviceModel;
    @SerializedName("batteryLevel")
    @Keep public int batteryLevel;

    /**
     * The app version is the one given to setAppVersion, or else the package's versionName.
     */
    public BaseApiRequest(Context context) {
        packageName = context.getPackageName();
        appVersion = AppState.getInstance().getAppVersion();
        if (appVersion == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                appVersion = info.versionName;
            } catch (Exception ignored) {
            }
        }
        osVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        batteryLevel = AppState.getBatteryLevel();
    }
}
