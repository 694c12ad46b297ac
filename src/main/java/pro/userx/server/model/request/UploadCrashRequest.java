/*
 * Wraps a list of crash reports in an upload request whose common part BaseApiRequest builds from
 * a Context. The list starts empty, and callers add to it through getCrashes or replace it with
 * setCrashes.
 */
package pro.userx.server.model.request;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class UploadCrashRequest extends BaseApiRequest {
    @SerializedName("crashes")
    @Keep
    public List<SingleCrashRequest> crashes = new LinkedList<>();

    public UploadCrashRequest(Context context) {
        super(context);
    }

    @Keep
    public List<SingleCrashRequest> getCrashes() {
        return crashes;
    }

    @Keep
    public void setCrashes(List<SingleCrashRequest> crashes) {
        this.crashes = crashes;
    }
}
