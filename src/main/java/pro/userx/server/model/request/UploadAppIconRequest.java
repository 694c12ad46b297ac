/*
 * Adds the encoded icon to the app and device fields the base constructor fills; the icon string
 * is stored as given.
 */
package pro.userx.server.model.request;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The app's launcher icon as a base64 PNG.
 */
public class UploadAppIconRequest extends BaseApiRequest {
    @SerializedName("icon")
    @Keep public String icon;

    public UploadAppIconRequest(Context context, String icon) {
        super(context);
        this.icon = icon;
    }
}
