package app.screen;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class ViewUtils {

    /**
     * Set while a screenshot is being taken.
     */
    private static final AtomicBoolean busy = new AtomicBoolean(false);

    static void setBusy(boolean value) {
        busy.set(value);
    }

    public static boolean isBusy() {
        return busy.get();
    }

    public static WebView findWebView(Activity activity) {
        return (WebView) ViewFinder.findChildOfType(activity.getWindow().getDecorView(), WebView.class);
    }

    /**
     * A hardware-layer WebView draws nothing into a software canvas, so in view-tree mode it is
     * switched to a software layer (on its own thread, as this is called off the main thread).
     */
    public static void prepareWebView(final WebView webView) {
        if (!AppState.isRecordViewTree()) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        });
    }

    /**
     * Draws the views given to attachView over the first window: a TextureView by its bitmap,
     * any other view by its view tree. The canvas is in window coordinates.
     */
    public static void drawOverlay(Activity activity, boolean isRoot, int[] location, Canvas canvas) {
        if (!isRoot) {
            return;
        }
        for (WeakReference<View> ref : AppState.getAttachedViews()) {
            View view = ref.get();
            if (view == null || !view.isShown() || view.getContext() != activity) {
                continue;
            }
            int[] viewLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            canvas.save();
            canvas.translate(viewLocation[0] - location[0], viewLocation[1] - location[1]);
            if (view instanceof TextureView) {
                android.graphics.Bitmap bitmap = ((TextureView) view).getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            } else {
                view.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * The focused view when it is a text field.
     */
    public static View getFocusedView(Activity activity) {
        View focused = activity == null ? null : activity.getCurrentFocus();
        return focused instanceof EditText ? focused : null;
    }
}
