/*
 * Lists the kinds of screen a screen-name record can carry; Gson writes each constant as the
 * string in its SerializedName.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public enum DeviceScreenType {
    @SerializedName("UNKNOWN")
    @Keep UNKNOWN,
    @SerializedName("ACTIVITY")
    @Keep ACTIVITY,
    @SerializedName("FRAGMENT")
    @Keep FRAGMENT,
    @SerializedName("MODAL")
    @Keep MODAL,
    @SerializedName("MENU")
    @Keep MENU,
    @SerializedName("MENU")
    @Keep DRAWER_LAYOUT,
}
