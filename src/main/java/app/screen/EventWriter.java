/*
 * Runs as a consumer thread that drains touch tasks from a blocking queue and persists them. A
 * CLICK task becomes a SingleClickRequest built from the gesture's start point, and a SWIPE task
 * becomes a SwipeRequest built from its start and end points. Both carry the current orientation
 * and view height multiplier and are appended to FileStore under the event's unique id, after
 * which the event itself is saved. A failure on one task is logged and the loop moves on to the
 * next.
 */
package app.screen;

import java.util.concurrent.BlockingQueue;

import pro.userx.TaskType;
import pro.userx.TouchTask;
import pro.userx.server.model.request.SingleClickRequest;
import pro.userx.server.model.request.SwipeRequest;

public class EventWriter implements Runnable {

    private String screenShotUniqueId = null;

    private BlockingQueue<TouchTask> taskQueue;

    /**
     * The queue is raw, so it must hold only TouchTask items; anything else fails where take's
     * result is assigned, outside the per-task catch, and stops the loop.
     */
    public EventWriter(BlockingQueue queue) {
        this.taskQueue = queue;
    }


    @Override
    public void run() {
        try {
            while (true) {
                // Blocks until a task arrives; an interrupt throws here and ends run through the
                // outer catch.
                TouchTask next = taskQueue.take();

                try {
                    if (next.getType() == TaskType.CLICK) {
                        // This local is the activity event's unique id and also the FileStore key.
                        String sessionId = next.getEvent().getUniqueId();
                        TimedPoint startPoint = next.getGesture().getStartPoint();

                        FileStore.appendClick(sessionId, new SingleClickRequest(
                                    DeviceInfo.getOrientation(AppState.getApplication()),
                                    AppState.getViewHeightMultiplier(),
                                    sessionId,
                                    startPoint.getX(),
                                    startPoint.getY(),
                                    screenShotUniqueId,
                                    startPoint.getTime(),
                                    next.getTouchRecord()
                            ));
                    } else if (next.getType() == TaskType.SWIPE) {
                        String sessionId = next.getEvent().getUniqueId();
                        Gesture gesture = next.getGesture();
                        TimedPoint startPoint = gesture.getStartPoint();
                        TimedPoint endPoint = gesture.getEndPoint();

                        FileStore.appendSwipe(sessionId, new SwipeRequest(
                                    DeviceInfo.getOrientation(AppState.getApplication()),
                                    AppState.getViewHeightMultiplier(),
                                    sessionId,
                                    startPoint.getX(),
                                    startPoint.getY(),
                                    endPoint.getX(),
                                    endPoint.getY(),
                                    startPoint.getTime(),
                                    endPoint.getTime(),
                                    next.getTouchRecord()
                            ));
                    } else {
                        // not supported kind
                        continue;
                    }

                    // Reached only for clicks and swipes, since every other type continues before
                    // it.
                    FileStore.saveActivity(next.getEvent());

                } catch (Throwable t) {
                    SdkLog.error("save task", t);
                }
            }


        } catch (Throwable e) {
            SdkLog.error("save task", e);
        }
    }

}
