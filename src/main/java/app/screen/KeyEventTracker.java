package app.screen;

import android.view.KeyEvent;

/**
 * While the user types, screenshots wait until 700 ms after the last key.
 */
public class KeyEventTracker {

    public static void track(KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            AppState.getInstance().setRedrawDelay(TimeUtils.elapsedRealtime() + 700);
        }
    }
}
