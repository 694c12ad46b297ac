package app.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import pro.userx.server.model.request.ScreenOrientation;
import pro.userx.server.model.request.UploadSessionRequest;

public class DeviceInfo2 {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static ScreenOrientation getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
    }

    /**
     * True when the request carries no record at all.
     */
    public static boolean isEmpty(UploadSessionRequest request) {
        return request.images.isEmpty() && request.clicks.isEmpty() && request.swipes.isEmpty()
                && request.clientParams.isEmpty() && request.screenNames.isEmpty()
                && request.crashes.isEmpty() && request.activities.isEmpty();
    }
}
