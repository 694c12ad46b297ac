/*
 * Holds one activity's record for upload: a unique id, interaction counters, a start snapshot and
 * an end snapshot of times, and a manual-recording flag, each written by Gson under its
 * SerializedName. generate builds a fresh record whose start and end Times are both taken at
 * creation. refreshEndTimes later replaces only the end snapshot, so the start stays fixed while
 * the end moves forward.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import app.screen.ActivityUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Per-activity record; each field is serialized under the name given in its SerializedName.
 */
public class ActivityRequest {
    @SerializedName("uniqueId")
    @Keep
    private String uniqueId;
    @SerializedName("stats")
    @Keep
    private ActivityStats stats;
    @SerializedName("startTimes")
    @Keep
    private Times startTimes;
    @SerializedName("endTimes")
    @Keep
    private Times endTimes;
    @SerializedName("manualScreenRecording")
    @Keep
    private boolean manualScreenRecording;

    /**
     * Without arguments nothing is set, so every reference field stays null; manualScreenRecording
     * is left false by both constructors.
     */
    private ActivityRequest() {
    }

    public ActivityRequest(String uniqueId, ActivityStats stats, Times startTimes, Times endTimes) {
        this.uniqueId = uniqueId;
        this.stats = stats;
        this.startTimes = startTimes;
        this.endTimes = endTimes;
    }

    /**
     * Start and end are two separate Times objects captured one after the other, so their readings
     * can differ slightly; stats begin with every counter at zero.
     */
    public static ActivityRequest generate() {
        return new ActivityRequest(ActivityUtils.generateUniqueId(), new ActivityStats(), new Times(), new Times());
    }

    @Keep
    public Times getEndTimes() {
        return endTimes;
    }

    @Keep
    public Times getStartTimes() {
        return startTimes;
    }

    @Keep
    public ActivityStats getStats() {
        return stats;
    }

    @Keep
    public String getUniqueId() {
        return uniqueId;
    }

    @Keep
    public boolean isManualScreenRecording() {
        return manualScreenRecording;
    }

    /**
     * Builds a new Times snapshot instead of changing the old one, so a reference taken earlier
     * from getEndTimes keeps the earlier readings.
     */
    @Keep
    public void refreshEndTimes() {
        endTimes = new Times();
    }

    @Keep
    public void setEndTimes(Times endTimes) {
        this.endTimes = endTimes;
    }

    @Keep
    public void setManualScreenRecording(boolean manualScreenRecording) {
        this.manualScreenRecording = manualScreenRecording;
    }

    @Keep
    public void setStartTimes(Times startTimes) {
        this.startTimes = startTimes;
    }

    @Keep
    public void setStats(ActivityStats stats) {
        this.stats = stats;
    }

    @Keep
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
