package pro.userx.server.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an upload, for example {"status":"OK"}.
 */
public class BaseApiResponse {
    @SerializedName("status")
    @Keep public Status status;
}
