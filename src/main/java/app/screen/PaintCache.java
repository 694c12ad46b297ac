/*
 * Lazily creates and then reuses three Paint objects for the screenshot drawing code: a black fill
 * for view outlines and secure windows, a black fill for the keyboard block, and white text at
 * size 50.
 */
package app.screen;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintCache {
    private static Paint outlinePaint;
    private static Paint keyboardPaint;
    private static Paint textPaint;

    public static Paint getFillPaint() {
        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setStyle(Paint.Style.FILL);
            outlinePaint.setColor(Color.BLACK);
        }
        // The same instance comes back on every later call, so a change made by one caller carries
        // into all later drawing.
        return outlinePaint;
    }

    public static Paint getKeyboardPaint() {
        if (keyboardPaint == null) {
            keyboardPaint = new Paint();
            keyboardPaint.setStyle(Paint.Style.FILL);
            keyboardPaint.setColor(Color.BLACK);
        }
        return keyboardPaint;
    }

    public static Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(50f);
        }
        return textPaint;
    }
}
