package com.stfalcon.frescoimageviewer.drawee;

import android.view.ViewParent;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.OnScaleChangeListener;

/**
 * Extends Attacher, passes scale events on to an optional listener and decides on each drag whether
 * the parent may intercept touches.
 */
class NonInterceptableAttacher extends Attacher {

    private OnScaleChangeListener listener;

    public NonInterceptableAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        super(draweeView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Passing null stops forwarding, so scale events then go only to the base class.
     */
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        super.onScale(scaleFactor, focusX, focusY);
        // The listener is called after super.onScale returns, with the same three arguments.
        if (listener != null) {
            listener.onScaleChange(scaleFactor, focusX, focusY);
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        ImageView imageView = getDraweeView();
        // When getDraweeView() returns null the drag is dropped and nothing is translated.
        if (imageView != null) {
            getDrawMatrix().postTranslate(dx, dy);
            checkMatrixAndInvalidate();

            // While zoomed in, keep the parent from intercepting the drag gesture.
            ViewParent parent = imageView.getParent();
            // A view that is not attached to a hierarchy has no parent to tell.
            if (parent == null) {
                return;
            }
            // This is an exact float comparison, so any value other than exactly 1f keeps
            // interception disabled.
            parent.requestDisallowInterceptTouchEvent(getScale() != 1f);
        }
    }
}
