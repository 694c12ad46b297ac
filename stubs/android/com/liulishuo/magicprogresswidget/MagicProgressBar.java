// Small working replacement for MagicProgressBar (com.liulishuo.magicprogresswidget, not served):
// a horizontal bar whose filled part shows a fraction 0..1, animated to each new value.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the fill from its current fraction to the new one (0..1) in a short animation. */
    public void setSmoothPercent(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(percent, Math.max(0f, Math.min(1f, target)));
        animator.setDuration((long) (Math.abs(target - percent) * 1000));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * percent;
        paint.setColor(Color.parseColor("#1565C0"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
