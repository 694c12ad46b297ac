/*
 * Upload result from the server; each constant carries a numeric code, 0 for OK and 1 for ERROR.
 */
package pro.userx.server.model.response;

import androidx.annotation.Keep;

public enum Status {
    @Keep OK(0),
    @Keep ERROR(1);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
