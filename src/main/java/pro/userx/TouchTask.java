/*
 * Immutable holder that pairs a gesture kind with the request, gesture and touch record captured
 * for it; all four fields are set once and only read afterward.
 */
package pro.userx;

import app.screen.Gesture;
import app.screen.TouchRecord;
import pro.userx.server.model.request.ActivityRequest;

/**
 * One finished gesture waiting on the queue that EventWriter writes to the session's files.
 */
public class TouchTask {

    /**
     * Either CLICK or SWIPE.
     */
    private final TaskType type;
    private final ActivityRequest event;
    private final Gesture gesture;
    private final TouchRecord touchRecord;

    /**
     * No argument is checked for null; each value is stored as given.
     */
    public TouchTask(TaskType type, ActivityRequest event, Gesture gesture, TouchRecord touchRecord) {
        this.type = type;
        this.event = event;
        this.gesture = gesture;
        this.touchRecord = touchRecord;
    }

    public TaskType getType() {
        return type;
    }

    public ActivityRequest getEvent() {
        return event;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public TouchRecord getTouchRecord() {
        return touchRecord;
    }
}
