/*
 * Describes one swipe for upload: start and end points, the ticks when it began and ended, and
 * details of the touched view, with orientation, view-height multiplier and activity id handled by
 * BaseEventRequest. The constructor reads the view details from a TouchRecord once and keeps no
 * reference to the record. Unlike SingleClickRequest, it stores its own tickStart and tickStop and
 * does not set the inherited tick. Gson writes each field under its SerializedName.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import app.screen.TouchRecord;

import pro.userx.Bounds;

public class SwipeRequest extends BaseEventRequest{
    /**
     * Start and end coordinates are stored as passed; nothing checks that the end differs from the
     * start, so a zero-length swipe is kept as it is.
     */
    @SerializedName("startPointX")
    @Keep public float startPointX;
    @SerializedName("startPointY")
    @Keep public float startPointY;
    @SerializedName("endPointX")
    @Keep public float endPointX;
    @SerializedName("endPointY")
    @Keep public float endPointY;
    @SerializedName("viewTitle")
    @Keep public String viewTitle;
    @SerializedName("viewClassName")
    @Keep public String viewClassName;

    /**
     * Nothing checks that tickStop is at least tickStart; both are kept exactly as the caller
     * passed them.
     */
    @SerializedName("tickStart")
    @Keep private long tickStart;
    @SerializedName("tickStop")
    @Keep private long tickStop;
    /**
     * viewIndex and viewTreePath are private with accessors, while the fields above are public;
     * Gson reads fields directly and serializes both kinds alike.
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
     * touchRecord must be non-null, since each of its getters is called. The first three arguments
     * go to the parent, and the next six fill the points and ticks in order.
     */
    public SwipeRequest(
            ScreenOrientation orientation, float viewHeightMultiplier,
            String currentActivityUniqueId, float startPointX, float startPointY,
            float endPointX, float endPointY, long tickStart, long tickStop, TouchRecord touchRecord
    ) {
        super(orientation, viewHeightMultiplier, currentActivityUniqueId);
        this.startPointX = startPointX;
        this.startPointY = startPointY;
        this.endPointX = endPointX;
        this.endPointY = endPointY;
        this.tickStart = tickStart;
        this.tickStop = tickStop;
        // From here every view detail comes from touchRecord, while the points and ticks above
        // come from the caller's arguments.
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
    public float getEndPointX() {
        return endPointX;
    }

    @Keep
    public float getEndPointY() {
        return endPointY;
    }

    @Keep
    public float getStartPointX() {
        return startPointX;
    }

    @Keep
    public float getStartPointY() {
        return startPointY;
    }

    @Keep
    public long getTickStart() {
        return tickStart;
    }

    @Keep
    public long getTickStop() {
        return tickStop;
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
    public void setEndPointX(float endPointX) {
        this.endPointX = endPointX;
    }

    @Keep
    public void setEndPointY(float endPointY) {
        this.endPointY = endPointY;
    }

    @Keep
    public void setInsideDynamicList(boolean insideDynamicList) {
        this.insideDynamicList = insideDynamicList;
    }

    @Keep
    public void setStartPointX(float startPointX) {
        this.startPointX = startPointX;
    }

    @Keep
    public void setStartPointY(float startPointY) {
        this.startPointY = startPointY;
    }

    @Keep
    public void setTickStart(long tickStart) {
        this.tickStart = tickStart;
    }

    @Keep
    public void setTickStop(long tickStop) {
        this.tickStop = tickStop;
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
