// Small working replacement for photodraweeview's Attacher (me.relex, not served): keeps the zoom
// matrix of a DraweeView, applies scale and drag steps to it and keeps the zoomed view in frame.
// Only the members the image viewer's attacher calls.
package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class Attacher {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final WeakReference<DraweeView<GenericDraweeHierarchy>> draweeView;
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];

    public Attacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        this.draweeView = new WeakReference<>(draweeView);
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView.get();
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public float getScale() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor)) / scale;
        matrix.postScale(factor, factor, focusX, focusY);
        checkMatrixAndInvalidate();
    }

    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        checkMatrixAndInvalidate();
    }

    // Nothing here runs on after the view has gone (no fling), so there is nothing to stop.
    public void onDetachedFromWindow() {
    }

    public void checkMatrixAndInvalidate() {
        DraweeView<GenericDraweeHierarchy> view = getDraweeView();
        if (view == null) {
            return;
        }
        rect.set(0, 0, view.getWidth(), view.getHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(inFrame(rect.left, rect.right, view.getWidth()),
                inFrame(rect.top, rect.bottom, view.getHeight()));
        view.invalidate();
    }

    // The shift that makes [start, end] cover [0, size], or centres it when it is smaller.
    private static float inFrame(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
