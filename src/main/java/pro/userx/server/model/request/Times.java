/*
 * Captures three time readings at the moment of construction (a device clock time, a sync time and
 * a tick), all from TimeUtils, and exposes them to Gson under their SerializedName.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import app.screen.TimeUtils;

public class Times {
    @SerializedName("deviceTime")
    @Keep
    private long deviceTime;
    @SerializedName("syncTime")
    @Keep
    private Long syncTime;
    @SerializedName("tick")
    @Keep
    private long tick;

    public Times() {
        deviceTime = TimeUtils.currentTimeMillis();
        syncTime = TimeUtils.getNtpTime();
        tick = TimeUtils.elapsedRealtime();
    }

    @Keep
    public long getDeviceTime() {
        return deviceTime;
    }

    @Keep
    public Long getSyncTime() {
        return syncTime;
    }

    @Keep
    public long getTick() {
        return tick;
    }

    @Keep
    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    @Keep
    public void setSyncTime(Long syncTime) {
        this.syncTime = syncTime;
    }

    @Keep
    public void setTick(long tick) {
        this.tick = tick;
    }
}
