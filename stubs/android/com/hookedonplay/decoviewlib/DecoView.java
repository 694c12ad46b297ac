// Small working replacement for DecoView (com.github.bmarrdev:android-DecoView-charting, not
// served): draws each added series as a 360-degree arc and runs show/hide/move events after their
// delay, animating moves and reporting the position to each series' listeners.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    /** Time of a move over the whole range when an event sets no duration, as in the library. */
    private static final long SPIN_DURATION = 5000;

    private final List<Series> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a series and returns its index, which events name with setIndex. */
    public int addSeries(SeriesItem item) {
        series.add(new Series(item));
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(event);
            }
        }, event.getDelay());
    }

    private void execute(DecoEvent event) {
        int index = event.getIndexPosition();
        if (event.getEventType() == DecoEvent.EventType.EVENT_MOVE) {
            if (index >= 0 && index < series.size()) series.get(index).move(event);
            return;
        }
        // Show and hide take effect at once, and the start and end listeners are called back to
        // back, whereas the library animates these events with the event's effect over its
        // duration.
        event.notifyStartListener();
        for (int i = 0; i < series.size(); i++) {
            if (index < 0 || index == i) series.get(i).visible = event.getEventType() == DecoEvent.EventType.EVENT_SHOW;
        }
        invalidate();
        event.notifyEndListener();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        for (Series s : series) {
            if (!s.visible) continue;
            SeriesItem item = s.item;
            float inset = item.getLineWidth() / 2;
            float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
            float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
            bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            float range = item.getMaxValue() - item.getMinValue();
            float sweep = range == 0 ? 0 : 360f * (s.position - item.getMinValue()) / range;
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            // The arc always starts at the top, at -90 degrees, and a full range fills the whole
            // circle, so the library's options for the start and total angle have no effect here.
            canvas.drawArc(bounds, -90, sweep, false, paint);
        }
    }

    private class Series {
        final SeriesItem item;
        float position;
        boolean visible;
        ValueAnimator animator;

        Series(SeriesItem item) {
            this.item = item;
            position = item.getInitialValue();
            visible = item.getInitialVisibility();
        }

        void move(final DecoEvent event) {
            final float start = position, end = event.getEndPosition();
            if (animator != null) animator.cancel();
            visible = true;
            event.notifyStartListener();
            long duration = event.getEffectDuration();
            if (duration < 0) {
                float range = item.getMaxValue() - item.getMinValue();
                duration = range == 0 ? 0 : (long) Math.abs(SPIN_DURATION * (end - start) / range);
            }
            animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (Float) animation.getAnimatedValue();
                    float percent = end == start ? 1f : (position - start) / (end - start);
                    for (SeriesItem.SeriesItemListener l : item.getListeners()) {
                        l.onSeriesItemAnimationProgress(percent, position);
                    }
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    event.notifyEndListener();
                }
            });
            animator.start();
        }
    }
}
