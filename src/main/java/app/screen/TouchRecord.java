/*
 * Immutable value built by ViewFinder.createRecord for each click or swipe, holding what that
 * method worked out about the touched view.
 */
package app.screen;

import pro.userx.Bounds;

/**
 * The view a touch landed on, as recorded with the click or swipe.
 */
public class TouchRecord {

    private final String viewClassName;
    private final String viewTitle;
    private final String viewTreePath;
    /**
     * True when no view from the hit up to the root was clickable (for a click) or scrollable (for
     * a swipe), or when nothing was hit at all.
     */
    private final boolean unresponsive;
    private final boolean insideDynamicList;
    /**
     * Screen coordinates of the recorded view, or null when nothing was hit.
     */
    private final Bounds bounds;
    /**
     * Position among the parent's children, 0 when the parent is not a ViewGroup, and -1 when
     * nothing was hit.
     */
    private final int viewIndex;

    public TouchRecord(String viewClassName, String viewTitle, String viewTreePath, boolean unresponsive,
                       boolean insideDynamicList, Bounds bounds, int viewIndex) {
        this.viewClassName = viewClassName;
        this.viewTitle = viewTitle;
        this.viewTreePath = viewTreePath;
        this.unresponsive = unresponsive;
        this.insideDynamicList = insideDynamicList;
        this.bounds = bounds;
        this.viewIndex = viewIndex;
    }

    public String getViewClassName() {
        return viewClassName;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public String getViewTreePath() {
        return viewTreePath;
    }

    public boolean isUnresponsive() {
        return unresponsive;
    }

    public boolean isInsideDynamicList() {
        return insideDynamicList;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public int getViewIndex() {
        return viewIndex;
    }
}
