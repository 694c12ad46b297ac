/*
 * Reads the process-wide window lists by reflection to find the current activity's visible
 * windows, each with its screen rectangle. createRecord uses those windows, or a root it is given,
 * to hit-test a screen point. It goes down to the deepest visible view, then walks up to the view
 * that could take the gesture, and describes that view as a TouchRecord with its title, path and
 * bounds. The other helpers walk view trees depth first.
 */
package app.screen;

import android.app.Activity;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.Bounds;

/**
 * Finds the app's windows (from WindowManagerGlobal, bottom to top) and the views in them.
 */
public class ViewFinder {

    /**
     * The shown windows of the activity: its own window and the dialogs, popups and menus on top
     * of it, in z-order from the bottom.
     */
    @SuppressWarnings("unchecked")
    public static List<WindowInfo> findWindows(Activity activity) {
        List<WindowInfo> result = new ArrayList<>();
        if (activity == null) {
            return result;
        }
        try {
            // The class and its fields are hidden platform API, so they are reached by reflection.
            // Any failure lands in the catch below.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            // mViews and mParams are read as parallel lists: entry i of one belongs to entry i of
            // the other.
            List<View> views = (List<View>) Reflect.getFieldValue("mViews", global);
            List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) Reflect.getFieldValue("mParams", global);
            if (views == null || params == null) {
                return result;
            }
            View decor = activity.getWindow().getDecorView();
            // The activity's window token and its decor's window token are used to recognise
            // dialogs and attached windows that belong to this activity.
            IBinder activityToken = activity.getWindow().getAttributes().token;
            IBinder decorToken = decor.getWindowToken();
            synchronized (global) {
                // Bounding by both sizes keeps the paired index in range even if the two lists
                // differ in length.
                for (int i = 0; i < views.size() && i < params.size(); i++) {
                    View view = views.get(i);
                    WindowManager.LayoutParams lp = params.get(i);
                    // A window counts when it is the activity's own decor, or when its params
                    // token matches either token. Windows of other activities fail this test and
                    // are skipped.
                    boolean ours = view == decor
                            || (lp.token != null && (lp.token == activityToken || lp.token == decorToken));
                    if (!ours || !view.isShown()) {
                        continue;
                    }
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Screen coordinates, so createRecord can test a raw touch point against them.
                    Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                    result.add(new WindowInfo(view, rect, lp));
                }
            }
        } catch (Throwable t) {
            // Logged, and the windows gathered before the failure are still returned.
            SdkLog.error("ViewFinder", t);
        }
        return result;
    }

    /**
     * The first view of the given type in the tree, depth first, the root included.
     */
    public static View findChildOfType(View root, Class<?> type) {
        if (root == null) {
            return null;
        }
        // Checked before the children, so a root of the type is returned even when descendants
        // also match.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChildOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * PopupWindow's root (PopupDecorView, or PopupViewContainer before API 23).
     */
    public static boolean isPopupView(View view) {
        String name = view.getClass().getName();
        return name.endsWith("PopupDecorView") || name.endsWith("PopupViewContainer");
    }

    /**
     * Adds the number of shown views below the root to the counter.
     */
    public static void countViews(View root, AtomicInteger counter) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // An INVISIBLE or GONE child is not counted, and neither is anything beneath it.
                // The root itself is never counted: a root with two visible children, one of which
                // has three visible children, adds 5.
                if (child.getVisibility() == View.VISIBLE) {
                    counter.incrementAndGet();
                    countViews(child, counter);
                }
            }
        }
    }

    /**
     * Describes the view under the screen point (x, y) in the topmost window of the current
     * activity that holds it, or in the given root view. A click is recorded on the deepest view
     * there, a swipe on the scrollable view that holds it.
     */
    public static TouchRecord createRecord(Object root, int x, int y, boolean isSwipe) {
        View hit = null;
        if (root instanceof View) {
            hit = findDeepest((View) root, x, y);
        } else {
            // Windows are searched from the last (topmost) down. The loop only stops once a hit is
            // found, so a window whose rect holds the point but yields no visible view lets lower
            // windows be tried.
            List<WindowInfo> windows = findWindows(ActivityUtils.getCurrentActivity());
            for (int i = windows.size() - 1; i >= 0 && hit == null; i--) {
                if (windows.get(i).getRect().contains(x, y)) {
                    hit = findDeepest(windows.get(i).getView(), x, y);
                }
            }
        }
        if (hit == null) {
            // Nothing under the point: recorded as unresponsive with no class, title, path or
            // bounds.
            return new TouchRecord(null, null, null, true, false, null, -1);
        }

        View target = hit;
        boolean responsive = false;
        // Walks from the hit view up through View parents. If none qualifies, target stays the hit
        // view and responsive stays false.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (isSwipe ? canScroll(v) : (v.isClickable() || v.isLongClickable())) {
                target = v;
                responsive = true;
                break;
            }
        }

        boolean insideList = false;
        // Starts at the target's parent, so a list that is itself the target does not count as
        // inside a list.
        for (ViewParent p = target.getParent(); p != null; p = p.getParent()) {
            if (p instanceof AbsListView || p instanceof RecyclerView) {
                insideList = true;
                break;
            }
        }

        int[] location = new int[2];
        target.getLocationOnScreen(location);
        Bounds bounds = new Bounds(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
        return new TouchRecord(target.getClass().getName(), titleOf(target), treePath(target), !responsive,
                insideList, bounds, indexInParent(target));
    }

    private static View findDeepest(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Right and bottom edges are exclusive: a view at x=100 with width 50 covers x from 100 to
        // 149, so x=150 misses.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // the last child is drawn on top
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findDeepest(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A group with no child under the point is itself the deepest hit.
        return view;
    }

    private static boolean canScroll(View v) {
        // Direction 1 means right or down and -1 means left or up, so a list scrolled to its top
        // still counts because it can scroll down.
        return v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                || v.canScrollVertically(1) || v.canScrollVertically(-1);
    }

    /**
     * The view's text, or else its content description, or else the first text inside it.
     */
    private static String titleOf(View view) {
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            return ((TextView) view).getText().toString();
        }
        if (!TextUtils.isEmpty(view.getContentDescription())) {
            return view.getContentDescription().toString();
        }
        // findChildOfType includes the view itself, so for a TextView with empty text this returns
        // the same view and the check fails. For a group, only the first TextView found depth
        // first is tried. If it is empty, null is returned even when a later one has text.
        View text = findChildOfType(view, TextView.class);
        if (text != null && text != view && !TextUtils.isEmpty(((TextView) text).getText())) {
            return ((TextView) text).getText().toString();
        }
        return null;
    }

    /**
     * For example "DecorView/LinearLayout[0]/FrameLayout[1]/Button[0]".
     */
    private static String treePath(View view) {
        // The target always gets an index (0 with no ViewGroup parent). Ancestors are then
        // prepended one by one.
        StringBuilder path = new StringBuilder(view.getClass().getSimpleName() + "[" + indexInParent(view) + "]");
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View v = (View) p;
            String part = v.getParent() instanceof ViewGroup
                    ? v.getClass().getSimpleName() + "[" + indexInParent(v) + "]"
                    : v.getClass().getSimpleName();
            path.insert(0, part + "/");
        }
        return path.toString();
    }

    private static int indexInParent(View view) {
        return view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : 0;
    }
}
