/*
 * Holds one crash report for upload: the crash log text, an external id, the activity it happened
 * in, and two time readings taken when the object is built. Equality and hashing depend only on
 * crashLog, so a Set collapses reports with identical logs into one.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import app.screen.TimeUtils;

public class SingleCrashRequest {
    @SerializedName("crashLog")
    @Keep
    private String crashLog;
    @SerializedName("externalId")
    @Keep
    private String externalId;
    @SerializedName("timestamp")
    @Keep
    private long timestamp;
    @SerializedName("activityId")
    @Keep
    private String activityId;
    @SerializedName("tick")
    @Keep
    private long tick;

    /**
     * timestamp and tick are read from TimeUtils here, so they mark when this object was created;
     * the setters can overwrite both afterwards.
     */
    public SingleCrashRequest(String crashLog, String externalId, String activityId) {
        this.crashLog = crashLog;
        this.externalId = externalId;
        this.timestamp = TimeUtils.currentTime();
        this.activityId = activityId;
        this.tick = TimeUtils.elapsedRealtime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SingleCrashRequest that = (SingleCrashRequest) o;

        // crashLog must not be null: both equals and hashCode call methods on it and would throw a
        // NullPointerException.
        return crashLog.equals(that.crashLog);

    }

    /**
     * getActivityId, getTick and their setters carry no Keep annotation, unlike the other
     * accessors in this class.
     */
    public String getActivityId() {
        return activityId;
    }

    @Keep
    public String getCrashLog() {
        return crashLog;
    }

    @Keep
    public String getExternalId() {
        return externalId;
    }

    public long getTick() {
        return tick;
    }

    @Keep
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return crashLog.hashCode();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Keep
    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    @Keep
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    @Keep
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
