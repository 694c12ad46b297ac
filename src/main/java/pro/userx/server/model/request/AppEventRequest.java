package pro.userx.server.model.request;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.screen.TimeUtils;

/**
 * Tells the server that the app ran with the SDK, and when.
 */
public class AppEventRequest extends BaseApiRequest {
    @SerializedName("deviceTime")
    @Keep public long deviceTime;

    public AppEventRequest(Context context) {
        super(context);
        deviceTime = TimeUtils.currentTime();
    }
}
