// Small working replacement for DecoView's SeriesItem (the DecoView charting library is not
// served): one arc series with its colour, range, line width and progress listeners.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    final int color;
    final float minValue, maxValue, initialValue;
    final boolean initialVisibility;
    final float lineWidth;
    final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        initialValue = builder.initialValue;
        initialVisibility = builder.initialVisibility;
        lineWidth = builder.lineWidth;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public int getColor() { return color; }
    public float getMinValue() { return minValue; }
    public float getMaxValue() { return maxValue; }
    public float getInitialValue() { return initialValue; }
    public boolean getInitialVisibility() { return initialVisibility; }
    public float getLineWidth() { return lineWidth; }
    public List<SeriesItemListener> getListeners() { return listeners; }

    public static class Builder {
        private final int color;
        private float minValue = 0, maxValue = 100, initialValue = 0;
        private boolean initialVisibility = true;
        private float lineWidth = 30;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float width) {
            lineWidth = width;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
