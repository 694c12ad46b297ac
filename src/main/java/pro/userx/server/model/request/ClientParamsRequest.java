/*
 * Custom-event record that adds the event name and its parameters to the common orientation, scale
 * and activity fields.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One custom event of the app (UserX.addEvent): its name and its string parameters.
 */
public class ClientParamsRequest extends BaseEventRequest {
    @SerializedName("name")
    @Keep public String name;
    @SerializedName("params")
    @Keep public HashMap<String, String> params;

    public ClientParamsRequest(ScreenOrientation orientation, float viewHeightMultiplier,
                               String currentActivityUniqueId, String name,
                               HashMap<String, String> params, long tick) {
        super(orientation, viewHeightMultiplier, currentActivityUniqueId);
        this.name = name;
        this.params = params;
        // tick is protected in the base class and has only a getter there, so each subclass sets
        // it in its own constructor.
        this.tick = tick;
    }
}
