package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of the per-session records: the screen orientation and the activity (session) the
 * event belongs to, and the tick it happened at.
 */
public class BaseEventRequest {
    @SerializedName("orientation")
    @Keep public ScreenOrientation orientation;
    @SerializedName("viewHeightMultiplier")
    @Keep public float viewHeightMultiplier;
    @SerializedName("activityId")
    @Keep public String activityId;
    @SerializedName("tick")
    @Keep protected long tick;

    public BaseEventRequest(ScreenOrientation orientation, float viewHeightMultiplier, String currentActivityUniqueId) {
        this.orientation = orientation;
        this.viewHeightMultiplier = viewHeightMultiplier;
        this.activityId = currentActivityUniqueId;
    }

    @Keep
    public long getTick() {
        return tick;
    }
}
