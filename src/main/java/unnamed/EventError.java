/*
 * Gson-mapped error payload, with the integer code under "ec" and the message under "em".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class EventError {

    @SerializedName("ec")
    public int errorCode;

    @SerializedName("em")
    public String errorMessage;
}
