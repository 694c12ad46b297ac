package pro.userx;

import androidx.annotation.Keep;

/**
 * On-screen rectangle of the view a touch landed on, in screen pixels.
 */
public class Bounds {
    @Keep public int left;
    @Keep public int top;
    @Keep public int right;
    @Keep public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
