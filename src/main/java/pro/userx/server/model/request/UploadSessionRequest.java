/*
 * Collects everything one session upload carries: lists of images, clicks, activities, swipes,
 * client parameters, screen names and crashes, plus device-level identifiers and the library
 * version, on top of the Context-based part built by BaseApiRequest. Each list starts empty, and
 * callers fill it through the getters, which return the live list rather than a copy. Gson writes
 * each field under its SerializedName.
 */
package pro.userx.server.model.request;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UploadSessionRequest extends BaseApiRequest {

    /**
     * Each list is a new LinkedList per instance, so two requests share a list only if a setter
     * hands the same list to both.
     */
    @SerializedName("images")
    @Keep public List<SingleImageRequest> images = new LinkedList<>();
    @SerializedName("clicks")
    @Keep public List<SingleClickRequest> clicks = new LinkedList<>();
    @SerializedName("activities")
    @Keep public List<ActivityRequest> activities = new LinkedList<>();
    @SerializedName("swipes")
    @Keep public List<SwipeRequest> swipes = new LinkedList<>();
    @SerializedName("clientParams")
    @Keep public List<ClientParamsRequest> clientParams = new LinkedList<>();
    @SerializedName("screenNames")
    @Keep public List<ScreenNameRequest> screenNames = new LinkedList<>();
    /**
     * This crashes list is separate from the one in UploadCrashRequest, so crash reports can also
     * travel inside a session upload.
     */
    @SerializedName("crashes")
    @Keep public List<SingleCrashRequest> crashes = new LinkedList<>();
    @SerializedName("googleAid")
    @Keep public String googleAid;
    @SerializedName("libVersion")
    @Keep public String libVersion;
    @SerializedName("externalDeviceId")
    @Keep public String externalDeviceId;
    /**
     * thirdPartyIds has no default: it holds whatever map the constructor or setter received, null
     * included.
     */
    @SerializedName("thirdPartyIds")
    @Keep public Map<ThirdPartyId, String> thirdPartyIds;

    /**
     * Only the four identifier fields come from the arguments; every list is still empty after
     * construction.
     */
    public UploadSessionRequest(
            Context context,
            String googleAid,
            String libVersion,
            String externalDeviceId,
            Map<ThirdPartyId, String> thirdPartyIds
    ) {
        super(context);
        this.googleAid = googleAid;
        this.libVersion = libVersion;
        this.externalDeviceId = externalDeviceId;
        this.thirdPartyIds = thirdPartyIds;
    }

    @Keep
    public List<ActivityRequest> getActivities() {
        return activities;
    }

    @Keep
    public List<SingleClickRequest> getClicks() {
        return clicks;
    }

    @Keep
    public List<ClientParamsRequest> getClientParams() {
        return clientParams;
    }

    @Keep
    public List<SingleCrashRequest> getCrashes() {
        return crashes;
    }

    /**
     * externalDeviceId, googleAid and libVersion are stored and returned as given, with no check
     * for null or empty values.
     */
    @Keep
    public String getExternalDeviceId() {
        return externalDeviceId;
    }

    @Keep
    public String getGoogleAid() {
        return googleAid;
    }

    @Keep
    public List<SingleImageRequest> getImages() {
        return images;
    }

    @Keep
    public String getLibVersion() {
        return libVersion;
    }

    @Keep
    public List<ScreenNameRequest> getScreenNames() {
        return screenNames;
    }

    @Keep
    public List<SwipeRequest> getSwipes() {
        return swipes;
    }

    @Keep
    public Map<ThirdPartyId, String> getThirdPartyIds() {
        return thirdPartyIds;
    }

    /**
     * Setters store the caller's list itself, so later changes the caller makes to that list show
     * up in this request.
     */
    @Keep
    public void setActivities(List<ActivityRequest> activities) {
        this.activities = activities;
    }

    @Keep
    public void setClicks(List<SingleClickRequest> clicks) {
        this.clicks = clicks;
    }

    @Keep
    public void setClientParams(List<ClientParamsRequest> clientParams) {
        this.clientParams = clientParams;
    }

    @Keep
    public void setCrashes(List<SingleCrashRequest> crashes) {
        this.crashes = crashes;
    }

    @Keep
    public void setExternalDeviceId(String externalDeviceId) {
        this.externalDeviceId = externalDeviceId;
    }

    @Keep
    public void setGoogleAid(String googleAid) {
        this.googleAid = googleAid;
    }

    @Keep
    public void setImages(List<SingleImageRequest> images) {
        this.images = images;
    }

    @Keep
    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    @Keep
    public void setScreenNames(List<ScreenNameRequest> screenNames) {
        this.screenNames = screenNames;
    }

    @Keep
    public void setSwipes(List<SwipeRequest> swipes) {
        this.swipes = swipes;
    }

    @Keep
    public void setThirdPartyIds(Map<ThirdPartyId, String> thirdPartyIds) {
        this.thirdPartyIds = thirdPartyIds;
    }
}
