// Small working replacement for DecoView's DecoEvent (the DecoView charting library is not
// served): a show, hide or move of one series (or all, index -1), run after a delay.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType { EVENT_MOVE, EVENT_SHOW, EVENT_HIDE }

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    private final EventType type;
    private final long delay, duration;
    private final int index;
    private final float endPosition;
    private final ExecuteEventListener listener;

    private DecoEvent(Builder builder) {
        type = builder.type;
        delay = builder.delay;
        duration = builder.duration;
        index = builder.index;
        endPosition = builder.endPosition;
        listener = builder.listener;
    }

    public EventType getEventType() { return type; }
    public long getDelay() { return delay; }
    /** -1 when not set: a move then takes a time proportional to its distance. */
    public long getEffectDuration() { return duration; }
    public int getIndexPosition() { return index; }
    public float getEndPosition() { return endPosition; }

    public void notifyStartListener() {
        if (listener != null) listener.onEventStart(this);
    }

    public void notifyEndListener() {
        if (listener != null) listener.onEventEnd(this);
    }

    public static class Builder {
        private final EventType type;
        private long delay = 0, duration = -1;
        private int index = -1;
        private float endPosition;
        private ExecuteEventListener listener;

        /** A show or hide event; the flag is the library's "skip the reveal effect" switch. */
        public Builder(EventType type, boolean skipEffect) {
            this.type = type;
        }

        /** A move of the series to a new end position. */
        public Builder(float endPosition) {
            type = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
