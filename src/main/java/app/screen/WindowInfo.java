package app.screen;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * One of the app's windows: its root view, its frame on the screen and its layout params.
 */
public class WindowInfo {

    private final View view;
    private final Rect rect;
    private final WindowManager.LayoutParams layoutParams;

    public WindowInfo(View view, Rect rect, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.rect = rect;
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return view;
    }

    public Rect getRect() {
        return rect;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
