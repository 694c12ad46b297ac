/*
 * Collects the points of one pointer into a synchronized list, with flags for started, ended and
 * discarded. EventWriter reads the first point of a click, and the first and last points of a
 * swipe.
 */
package app.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The points of one pointer from down to up, in screen pixels with their ticks.
 */
public class Gesture {

    private final int pointerIndex;
    /**
     * Synchronized so that adds and reads from different threads do not corrupt the list.
     */
    private final List<TimedPoint> points = Collections.synchronizedList(new ArrayList<TimedPoint>());
    private volatile boolean started;
    private volatile boolean ended;
    private volatile boolean discarded;

    public Gesture(int pointerIndex) {
        this.pointerIndex = pointerIndex;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }

    public boolean isDiscarded() {
        return discarded;
    }

    public void addPoint(int x, int y, long tick) {
        points.add(new TimedPoint(x, y, tick));
    }

    public List<TimedPoint> getPoints() {
        return points;
    }

    public TimedPoint getStartPoint() {
        // Throws IndexOutOfBoundsException on an empty gesture, so callers need at least one
        // point.
        return points.get(0);
    }

    public TimedPoint getEndPoint() {
        // Equals the start point when only one point was added.
        return points.get(points.size() - 1);
    }
}
