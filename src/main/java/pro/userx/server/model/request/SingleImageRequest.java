/*
 * Describes one captured image for upload, identified by uniqueId and carrying its base64 text and
 * a size, with orientation, view-height multiplier and activity id handled by BaseEventRequest.
 * equals and hashCode use only uniqueId, so uniqueId must be non-null before either is called.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class SingleImageRequest extends BaseEventRequest {
    @SerializedName("uniqueId")
    @Keep public String uniqueId;
    @SerializedName("base64")
    @Keep public String base64;
    @SerializedName("size")
    @Keep public long size;

    /**
     * base64 is not set here and stays null until setBase64 is called; tick is the inherited
     * field.
     */
    public SingleImageRequest(
            ScreenOrientation orientation, float viewHeightMultiplier,
            String currentActivityUniqueId, String uniqueId, long tick, long size
    ) {
        super(orientation, viewHeightMultiplier, currentActivityUniqueId);
        this.uniqueId = uniqueId;
        this.tick = tick;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SingleImageRequest that = (SingleImageRequest) o;

        return uniqueId.equals(that.uniqueId);

    }

    /**
     * Measures the base64 string's length in characters, not in decoded bytes, and returns 0 while
     * base64 is null; a 1,000-character string gives 1000.
     */
    public int getApproximateSize() {
        return base64 == null ? 0 : base64.length();
    }

    @Keep
    public String getBase64() {
        return base64;
    }

    @Keep
    public long getSize() {
        return size;
    }

    @Keep
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Keep
    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Keep
    public void setSize(long size) {
        this.size = size;
    }

    @Keep
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
