/*
 * Holds one ad action as a Gson-mapped record with time, action type, rpm, cost, publisher and
 * unit, and gives it value equality over all six fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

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

        // Doubles go through Double.compare, so NaN matches NaN and 0.0 differs from -0.0. pub is
        // compared with Objects.equals, so two null pubs match.
        return actionType.equals(adEvent.actionType) && time.equals(adEvent.time)
                && Double.compare(rpm, adEvent.rpm) == 0 && Double.compare(cost, adEvent.cost) == 0
                && Objects.equals(pub, adEvent.pub) && unit == adEvent.unit;
    }

    @Override
    public final int hashCode() {
        // Starts from 217 (7 * 31) and folds in each field with multiplier 31, in the same order
        // equals checks them. Double.valueOf(...).hashCode agrees with Double.compare, so equal
        // events hash alike.
        int hashCode = (time == null ? 0 : time.hashCode()) + 217;
        int result = (((hashCode * 31 + (actionType == null ? 0 : actionType.hashCode())) * 31
                + Double.valueOf(rpm).hashCode()) * 31 + Double.valueOf(cost).hashCode()) * 31;
        return (result + (pub != null ? pub.hashCode() : 0)) * 31 + Long.valueOf(unit).hashCode();
    }
}
