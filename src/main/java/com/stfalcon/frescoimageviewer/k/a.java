package com.stfalcon.frescoimageviewer.k;

import android.view.ViewParent;
import android.widget.ImageView;

import z.a.a.d;

/**
 * Extends z.a.a.a, passes scale events on to an optional listener and decides on each drag whether
 * the parent may intercept touches.
 */
class a extends z.a.a.a {

    private d listener;

    public a(com.facebook.j0.j.c<com.facebook.j0.g.a> r) {
        super(r);
    }

    @Override
    public void B() {
        super.B();
    }

    /**
     * Passing null stops forwarding, so scale events then go only to the base class.
     */
    public void S(d listener) {
        this.listener = listener;
    }

    @Override
    public void a(float scaleFactor, float focusX, float focusY) {
        super.a(scaleFactor, focusX, focusY);
        // The listener is called after super.a returns, with the same three arguments.
        if (listener != null) {
            listener.a(scaleFactor, focusX, focusY);
        }
    }

    @Override
    public void c(float dx, float dy) {
        ImageView imageView = r();
        // When r() returns null the drag is dropped and nothing is translated.
        if (imageView != null) {
            q().postTranslate(dx, dy);
            k();

            // While zoomed in, keep the parent from intercepting the drag gesture.
            ViewParent parent = imageView.getParent();
            // A view that is not attached to a hierarchy has no parent to tell.
            if (parent == null) {
                return;
            }
            // This is an exact float comparison, so any value other than exactly 1f keeps
            // interception disabled.
            parent.requestDisallowInterceptTouchEvent(y() != 1f);
        }
    }
}
