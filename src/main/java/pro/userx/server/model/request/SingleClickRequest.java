/*
 * Describes one tap for upload: the touch point, the screenshot id it refers to, and details of
 * the touched view, on top of the orientation, view-height multiplier and activity id that
 * BaseEventRequest handles. The constructor reads the view details from a TouchRecord once and
 * keeps no reference to the record itself. Gson writes each field under its SerializedName.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import app.screen.TouchRecord;

import pro.userx.Bounds;

public class SingleClickRequest extends BaseEventRequest {

    @SerializedName("pointX")
    @Keep public float pointX;
    @SerializedName("pointY")
    @Keep public float pointY;
    @SerializedName("viewTitle")
    @Keep public String viewTitle;
    @SerializedName("screenShotUniqueId")
    @Keep public String screenShotUniqueId;
    @SerializedName("viewClassName")
    @Keep public String viewClassName;

    /**
     * viewIndex and viewTreePath are private with accessors, unlike the public fields above; Gson
     * reads fields directly, so it serializes both kinds alike.
     */
    @SerializedName("viewIndex")
    @Keep private int viewIndex;
    @SerializedName("viewTreePath")
    @Keep private String viewTreePath;
    @SerializedName("bounds")
    @Keep private Bounds bounds;
    /**
     * unresponsive and insideDynamicList hold false only until the constructor copies them from
     * touchRecord.
     */
    @SerializedName("unresponsive")
    @Keep private boolean unresponsive;
    @SerializedName("insideDynamicList")
    @Keep private boolean insideDynamicList;

    /**
     * touchRecord must be non-null, since each of its getters is called; the first three arguments
     * go to the parent and the rest to this class.
     */
    public SingleClickRequest(
            ScreenOrientation orientation, float viewHeightMultiplier,
            String currentActivityUniqueId, float pointX, float pointY,
            String screenShotUniqueId, long tick, TouchRecord touchRecord
    ) {
        super(orientation, viewHeightMultiplier, currentActivityUniqueId);
        this.pointX = pointX;
        this.pointY = pointY;
        this.screenShotUniqueId = screenShotUniqueId;
        // tick is inherited rather than declared here, and it is set only after the parent
        // constructor has run.
        this.tick = tick;
        // Every view detail from here on is taken from touchRecord, whereas the point coordinates
        // and screenshot id come straight from the caller's arguments.
        viewClassName = touchRecord.getViewClassName();
        viewTitle = touchRecord.getViewTitle();
        viewTreePath = touchRecord.getViewTreePath();
        unresponsive = touchRecord.isUnresponsive();
        insideDynamicList = touchRecord.isInsideDynamicList();
        bounds = touchRecord.getBounds();
        viewIndex = touchRecord.getViewIndex();
    }

    @Keep
    public Bounds getBounds() {
        return bounds;
    }

    @Keep
    public float getPointX() {
        return pointX;
    }

    @Keep
    public float getPointY() {
        return pointY;
    }

    @Keep
    public String getScreenShotUniqueId() {
        return screenShotUniqueId;
    }

    @Keep
    public String getViewClassName() {
        return viewClassName;
    }

    @Keep
    public int getViewIndex() {
        return viewIndex;
    }

    @Keep
    public String getViewTitle() {
        return viewTitle;
    }

    @Keep
    public String getViewTreePath() {
        return viewTreePath;
    }

    @Keep
    public boolean isInsideDynamicList() {
        return insideDynamicList;
    }

    @Keep
    public boolean isUnresponsive() {
        return unresponsive;
    }

    @Keep
    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    @Keep
    public void setInsideDynamicList(boolean insideDynamicList) {
        this.insideDynamicList = insideDynamicList;
    }

    @Keep
    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    @Keep
    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    @Keep
    public void setScreenShotUniqueId(String screenShotUniqueId) {
        this.screenShotUniqueId = screenShotUniqueId;
    }

    @Keep
    public void setUnresponsive(boolean unresponsive) {
        this.unresponsive = unresponsive;
    }

    @Keep
    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    @Keep
    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    @Keep
    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    @Keep
    public void setViewTreePath(String viewTreePath) {
        this.viewTreePath = viewTreePath;
    }
}
