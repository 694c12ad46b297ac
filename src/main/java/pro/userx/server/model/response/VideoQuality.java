package pro.userx.server.model.response;

import androidx.annotation.Keep;

/**
 * How far screenshots are scaled down: the screen width is divided by the value, but the image
 * is never made narrower than 250 px.
 */
public enum VideoQuality {
    @Keep HIGH(2f),
    @Keep MEDIUM(4f),
    @Keep LOW(8f);

    private final float value;

    VideoQuality(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
