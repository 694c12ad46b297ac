/*
 * Records one screen shown on the device: the activity it belongs to, class name, title, a tick,
 * its screen type and two flags, all written by Gson under their SerializedName. equals and
 * hashCode rest only on className and tick. Collections therefore treat two records with the same
 * pair as one, whatever their other fields hold.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class ScreenNameRequest {
    @SerializedName("activityId")
    @Keep
    private String activityId;
    @SerializedName("className")
    @Keep
    private String className;
    @SerializedName("title")
    @Keep
    private String title;
    @SerializedName("tick")
    @Keep
    private long tick;
    @SerializedName("type")
    @Keep
    private DeviceScreenType type;
    @SerializedName("manual")
    @Keep
    private boolean manual;
    @SerializedName("replaceWithPrevious")
    @Keep
    private boolean replaceWithPrevious;

    /**
     * Every field is set from the arguments with no checks; null strings and a null type are
     * stored as given.
     */
    public ScreenNameRequest(
            String activityId,
            String className,
            String title,
            long tick,
            DeviceScreenType type,
            boolean manual,
            boolean replaceWithPrevious
    ) {
        this.activityId = activityId;
        this.className = className;
        this.title = title;
        this.tick = tick;
        this.type = type;
        this.manual = manual;
        this.replaceWithPrevious = replaceWithPrevious;
    }

    @Override
    @Keep
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScreenNameRequest that = (ScreenNameRequest) o;

        // Only tick and className are compared, and a null className matches only another null
        // className; two records for class Main at tick 100 are equal even when their titles or
        // types differ.
        return tick == that.tick && (className != null ? className.equals(that.className) : that.className == null);

    }

    @Keep
    public String getActivityId() {
        return activityId;
    }

    @Keep
    public String getClassName() {
        return className;
    }

    @Keep
    public long getTick() {
        return tick;
    }

    @Keep
    public String getTitle() {
        return title;
    }

    @Keep
    public DeviceScreenType getType() {
        return type;
    }

    @Override
    @Keep
    public int hashCode() {
        // Mixes the same two fields that equals uses, so equal records share a hash: a null
        // className contributes 0, and the long tick is folded to an int by XORing its high and
        // low halves. With className null and tick 5, the result is 31 * 0 + 5 = 5.
        int result = className != null ? className.hashCode() : 0;
        result = 31 * result + (int) (tick ^ (tick >>> 32));
        return result;
    }

    @Keep
    public boolean isManual() {
        return manual;
    }

    @Keep
    public boolean isReplaceWithPrevious() {
        return replaceWithPrevious;
    }

    @Keep
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Keep
    public void setClassName(String className) {
        this.className = className;
    }

    @Keep
    public void setManual(boolean manual) {
        this.manual = manual;
    }

    @Keep
    public void setReplaceWithPrevious(boolean replaceWithPrevious) {
        this.replaceWithPrevious = replaceWithPrevious;
    }

    @Keep
    public void setTick(long tick) {
        this.tick = tick;
    }

    @Keep
    public void setTitle(String title) {
        this.title = title;
    }

    @Keep
    public void setType(DeviceScreenType type) {
        this.type = type;
    }
}
