/*
 * Checks that the attacher tells its parent to stop intercepting touches during a drag only while
 * the image is zoomed in, and that a drag shifts the zoomed image. A parent subclass records the
 * last requestDisallowInterceptTouchEvent value in a shared one-element array, which the
 * assertions read.
 */
package com.stfalcon.frescoimageviewer.drawee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NonInterceptableAttacherTest {

    private final boolean[] disallowed = new boolean[1];

    @Test
    public void dragKeepsParentFromInterceptingOnlyWhileZoomed() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        DraweeView<GenericDraweeHierarchy> view = new DraweeView<>(RuntimeEnvironment.getApplication());
        parent.addView(view);
        view.layout(0, 0, 100, 100);
        NonInterceptableAttacher attacher = new NonInterceptableAttacher(view);

        attacher.onScale(2f, 50f, 50f);
        attacher.onDrag(10f, 0f);
        assertTrue(disallowed[0]);
        float[] values = new float[9];
        attacher.getDrawMatrix().getValues(values);
        // Scaling by 2 around (50, 50) gives a translation of 50 - 2 * 50 = -50; the 10 px drag
        // then moves it to -40.
        assertEquals(-40f, values[Matrix.MTRANS_X], 0.01f);

        // Scaling by 0.5 brings the scale back to 1, so the next drag lets the parent intercept
        // again.
        attacher.onScale(0.5f, 50f, 50f);
        attacher.onDrag(10f, 0f);
        assertFalse(disallowed[0]);
    }
}
