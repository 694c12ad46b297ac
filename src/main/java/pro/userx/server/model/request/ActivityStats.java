/*
 * Holds four interaction counters for one activity (screens, clicks, swipes and parameters), each
 * written by Gson under its SerializedName; the getters and setters read and overwrite them with
 * no checks.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class ActivityStats {
    @SerializedName("screensCount")
    @Keep
    private int screensCount;
    @SerializedName("clicksCount")
    @Keep
    private int clicksCount;
    @SerializedName("swipesCount")
    @Keep
    private int swipesCount;
    @SerializedName("paramsCount")
    @Keep
    private int paramsCount;

    /**
     * Every counter starts at zero; nothing here increments them, so callers store new totals
     * through the setters.
     */
    public ActivityStats() {
    }

    /**
     * Arguments come in the order screens, clicks, swipes, params, and are stored as given,
     * negatives included.
     */
    public ActivityStats(int screensCount, int clicksCount, int swipesCount, int paramsCount) {
        this.screensCount = screensCount;
        this.clicksCount = clicksCount;
        this.swipesCount = swipesCount;
        this.paramsCount = paramsCount;
    }

    @Keep
    public int getClicksCount() {
        return clicksCount;
    }

    @Keep
    public int getParamsCount() {
        return paramsCount;
    }

    @Keep
    public int getScreensCount() {
        return screensCount;
    }

    @Keep
    public int getSwipesCount() {
        return swipesCount;
    }

    @Keep
    public void setClicksCount(int clicksCount) {
        this.clicksCount = clicksCount;
    }

    @Keep
    public void setParamsCount(int paramsCount) {
        this.paramsCount = paramsCount;
    }

    @Keep
    public void setScreensCount(int screensCount) {
        this.screensCount = screensCount;
    }

    @Keep
    public void setSwipesCount(int swipesCount) {
        this.swipesCount = swipesCount;
    }
}
