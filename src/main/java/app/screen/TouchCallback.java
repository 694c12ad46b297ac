/*
 * Wraps an activity window's existing Window.Callback, forwarding every callback to it while
 * observing touch and key events on the way. A down event starts a Gesture for its pointer, and
 * moves append points and push the shared redraw delay forward. An up event removes the gesture,
 * classifies it by path length as a click or a swipe, and enqueues it through AppState; a cancel
 * discards every open gesture. The pointers list is shared between these handlers and guarded by a
 * ReentrantLock. The most recently constructed instance is kept in a static field so isTracking
 * can report whether any gesture is still open.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class TouchCallback implements Window.Callback {

    /**
     * Most recently constructed instance; isTracking reads it and release clears it.
     */
    private static TouchCallback instance = null;

    private final Activity activity;
    private final Window.Callback callback;

    /**
     * Gestures are appended in down order and then read or removed by the event's pointer index,
     * so list positions are expected to match those indices.
     */
    private final List<Gesture> pointers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Held around every change to pointers and around the per-pointer loop in trackMove, so each
     * add, remove, clear or update runs as one step.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Previous move sample. Because these start at zero, the first move measures time from the
     * epoch, so its diffTime is huge and its speed is near zero.
     */
    private long lastTime = 0L;
    private float lastX = 0L;
    private float lastY = 0L;

    public TouchCallback(Activity activity, Window.Callback callback) {
        this.activity = activity;
        this.callback = callback;

        instance = this;
    }

    /**
     * Any exception, such as an index with no gesture, is logged, and the finally still releases
     * the lock.
     */
    private void endPointer(int index) {
        try {
            lock.lock();

            Gesture gesture = pointers.remove(index);
            gesture.setEnded(true);

            finishGesture(gesture);
        } catch (Exception e) {
            SdkLog.error("WindowCallback", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * A cancelled touch stream records nothing: its gestures are discarded and dropped, so the
     * list matches the pointer indices of the next stream.
     */
    private void cancelPointers() {
        try {
            lock.lock();
            for (Gesture gesture : pointers) {
                gesture.setDiscarded(true);
            }
            pointers.clear();
        } finally {
            lock.unlock();
        }
    }

    private void startPointer(int index, MotionEvent motionEvent) {
        try {
            lock.lock();

            TimedPoint point = toPoint(index, motionEvent);
            Gesture gesture = new Gesture(index);
            gesture.setStarted(true);
            gesture.addPoint(point.getX(), point.getY(), TimeUtils.elapsedRealtime());

            pointers.add(gesture);

            // Every new pointer pushes the shared redraw delay 150 ms past now.
            AppState.getInstance().setRedrawDelay(TimeUtils.elapsedRealtime() + 150);
        } catch (Exception e) {
            SdkLog.error("WindowCallback", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Speed is path length per millisecond between this sample and the last. For example, a move
     * of 30 px across and 40 px down in 100 ms gives 50 / 100 = 0.5, above the 0.2 threshold. With
     * diffTime 0 the ratio is Infinity when there was movement and NaN otherwise, and NaN fails
     * the comparison.
     */
    private void trackMove(MotionEvent motionEvent) {
        long currentTime = System.currentTimeMillis();

        float currentX = motionEvent.getX();
        float currentY = motionEvent.getY();

        float diffX = currentX - this.lastX;
        float diffY = currentY - this.lastY;

        long diffTime = currentTime - this.lastTime;

        double length = Math.sqrt(diffX * diffX + diffY * diffY);

        // remember this sample for the next move
        this.lastTime = System.currentTimeMillis();
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();

        // A fast move counts either when crash reporting is off, or when no view is busy and a
        // focused view exists.
        boolean isLongEvent = !AppState.isCrashReportEnabled() && length / (double) diffTime > 0.2d;
        boolean hasFocus = !ViewUtils.isBusy() && ViewUtils.getFocusedView(activity) != null;

        if (isLongEvent || (hasFocus && length / (double) diffTime > 0.2d)) {

            long endAt;

            // With a focused view the redraw delay reaches 700 ms ahead, otherwise 400 ms.
            if (hasFocus) {
                endAt = TimeUtils.elapsedRealtime() + 700;
            } else {
                endAt = TimeUtils.elapsedRealtime() + 400;
            }

            AppState.getInstance().setRedrawDelay(endAt);
        }

        if (AppState.isRedrawEnabled()) {
            try {
                lock.lock();
                // Adds a point to the gesture at each pointer's index. If there are fewer gestures
                // than pointers, get throws, the rest of the loop is skipped and the error is
                // logged.
                for (int i = 0, count = motionEvent.getPointerCount(); i < count; i++) {

                    TimedPoint point = toPoint(i, motionEvent);
                    Gesture gesture = pointers.get(i);

                    gesture.addPoint(point.getX(), point.getY(), TimeUtils.elapsedRealtime());
                }
            } catch (Exception e) {
                SdkLog.error("WindowCallback", e);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Sums the distances between consecutive points into carry; a gesture with a single point
     * leaves it at 0 and is sent as a click.
     */
    private void finishGesture(Gesture gesture) {
        try {
            int carry = 0;
            int maxIndex = gesture.getPoints().size();
            for (int i = 0; i < maxIndex; i++) {
                int nextIndex = i + 1;
                if (nextIndex < maxIndex) {
                    carry += PointDistance.distance(gesture.getPoints().get(i), gesture.getPoints().get(nextIndex));
                }
            }

            // Example: two segments of 10 each give 20, which reaches 15 and makes a swipe.
            boolean isSwipe = carry >= 15;

            TimedPoint point = gesture.getStartPoint();
            TouchRecord touchRecord = ViewFinder.createRecord(null, point.getX(), point.getY(), isSwipe);
            if (isSwipe) {
                SdkLog.info("WindowCallback", "Send SWIPE");

                ((AppState) AppState.getApi()).enqueueSwipe(gesture, touchRecord);

                // Only swipes push the redraw delay 150 ms ahead again.
                AppState.getInstance().setRedrawDelay(TimeUtils.elapsedRealtime() + 150);
            } else {
                SdkLog.info("WindowCallback", "Send CLICK");

                ((AppState) AppState.getApi()).enqueueClick(gesture, touchRecord);
            }

        } catch (Throwable t) {
            SdkLog.error("WindowCallback", t);
        }
    }

    /**
     * Pointer 0 uses raw screen coordinates. Other pointers add their window-local position to the
     * top-left of the last window ViewFinder finds; an empty window list throws, and the caller's
     * catch logs it.
     */
    private TimedPoint toPoint(int index, MotionEvent event) {
        if (index == 0) {
            return new TimedPoint((int) event.getRawX(), (int) event.getRawY());
        } else {
            List<WindowInfo> windows = ViewFinder.findWindows(ActivityUtils.getCurrentActivity());
            Rect bounds = windows.get(windows.size() - 1).getRect();
            return new TimedPoint((int) event.getX(index) + bounds.left, (int) event.getY(index) + bounds.top);
        }
    }

    public static boolean isTracking() {
        // Copies the static field once, so a concurrent release between the null check and the
        // call cannot null it.
        TouchCallback current = instance;
        return current != null && current.hasActivePointers();
    }

    /**
     * True when any gesture is neither ended nor discarded.
     */
    private boolean hasActivePointers() {
        if (pointers == null) {
            return false;
        } else {
            for (Gesture g : pointers) {
                if (!g.isEnded() && !g.isDiscarded()) {
                    return true;
                }
            }
        }
        return false;
    }

    public Window.Callback getCallback() {
        return callback;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // Returns false when there is no wrapped callback; the other boolean forwards follow the
        // same pattern.
        return true == (null != callback && callback.dispatchGenericMotionEvent(motionEvent));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Every key event is recorded before forwarding, whether or not the wrapped callback
        // consumes it.
        KeyEventTracker.track(keyEvent);
        return true == (null != callback && callback.dispatchKeyEvent(keyEvent));
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return true == (null != callback && callback.dispatchKeyShortcutEvent(keyEvent));
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return true == (null != callback && callback.dispatchPopulateAccessibilityEvent(accessibilityEvent));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gesture bookkeeping runs before the event is forwarded, and the wrapped callback's
        // result is returned unchanged.
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (AppState.isRedrawEnabled()) {
                    int index = event.getActionIndex();
                    startPointer(index, event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (AppState.isRedrawEnabled()) {
                    int index = event.getActionIndex();
                    endPointer(index);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are processed even when redraw is off; trackMove checks that flag itself
                // before recording points.
                trackMove(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelPointers();
                break;

            default:
                break;
        }

        return null != callback && callback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return true == (null != callback && callback.dispatchTrackballEvent(motionEvent));
    }

    public void release() {
        // Clears the shared static reference, whichever instance set it last.
        this.instance = null;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (null != callback) {
            callback.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (null != callback) {
            callback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (null != callback) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        if (null != callback) {
            callback.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return true == (null != callback && callback.onCreatePanelMenu(featureId, menu));
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return null == callback ? null : callback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != callback) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return true == (null != callback && callback.onMenuItemSelected(featureId, item));
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return true == (null != callback && callback.onMenuOpened(featureId, menu));
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (null != callback) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return true == (null != callback && callback.onPreparePanel(featureId, view, menu));
    }

    @Override
    public boolean onSearchRequested() {
        return true == (null != callback && callback.onSearchRequested());
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return true == (null != callback && callback.onSearchRequested(searchEvent));
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        if (null != callback) {
            callback.onWindowAttributesChanged(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != callback) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null == this.callback ? null : this.callback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int mode) {
        // Below API 23 the two-argument form is not forwarded and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return null == this.callback ? null : this.callback.onWindowStartingActionMode(callback, mode);
        } else {
            return null;
        }
    }

}
