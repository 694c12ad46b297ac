// Part of the small replacement for photodraweeview (me.relex, not served): told of each scale step.
package me.relex.photodraweeview;

public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
