package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One ad action with its revenue figures. The annotation keys are the field names, apart from rpm
 * and unit.
 */
public final class AdEvent {

    @SerializedName("time")
    public String time;

    @SerializedName("actionType")
    public String actionType;

    @SerializedName("rpm")
    public double rpm;

    @SerializedName("cost")
    public double cost;

    @SerializedName("pub")
    public String pub;

    @SerializedName("unit")
    public long unit;

    public AdEvent(String time, String actionType, double rpm, double cost, String pub, long unit) {
        this.time = time;
        this.actionType = actionType;
        this.rpm = rpm;
        this.cost = cost;
        this.pub = pub;
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AdEvent.class != obj.getClass()) {
            return false;
        }
        AdEvent adEvent = (AdEvent) obj;

        return actionType.equals(adEvent.actionType) && time.equals(adEvent.time)
                && Double.compare(rpm, adEvent.rpm) == 0 && Double.compare(cost, adEvent.cost) == 0
                && Objects.equals(pub, adEvent.pub) && unit == adEvent.unit;
    }

    @Override
    public final int hashCode() {
        String timeValue = time;
        int i = 0;
        // The hash starts at 217, which is 7 * 31. A null time or pub counts as 0.
        int hashCode = (timeValue == null ? 0 : timeValue.hashCode()) + 217;
        String actionValue = actionType;
        int result = (((hashCode * 31 + (actionValue == null ? 0 : actionValue.hashCode())) * 31
                + Double.valueOf(rpm).hashCode()) * 31 + Double.valueOf(cost).hashCode()) * 31;
        String pubValue = pub;
        return (result + (pubValue != null ? pubValue.hashCode() : i)) * 31 + Long.valueOf(unit).hashCode();
    }
}
