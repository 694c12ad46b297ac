/*
 * Draws a 270-degree ring gauge whose bright part grows with a 0 to 100 progress value, with the
 * percentage as centred text. setProgress clamps the value and asks for a redraw. onDraw reuses
 * one stroke paint, first for a faint full track and then for the solid part, so the two draws
 * must stay in that order.
 */
package com.system.essentials.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc of 270 degrees filled in proportion to the progress (0 to 100), with the percentage
 * in its middle.
 */
public class ArcProgress extends View {
    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is pinned, so 150 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // the round-capped stroke inside the view.
        float inset = arcPaint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angles run clockwise from three o'clock, so 270 - 135 = 135 starts at lower left and the
        // full sweep ends at 45, leaving the gap at the bottom.
        float start = 270f - ARC_ANGLE / 2;
        arcPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(rect, start, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(rect, start, ARC_ANGLE * progress / 100f, false, arcPaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs sit centred on the view's middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
