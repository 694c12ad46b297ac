package app.screen;

import com.google.gson.stream.JsonReader;

/**
 * Holder of a shared handler that operates on a {@link JsonReader}.
 */
public abstract class TaskHandler {

    /**
     * Single shared slot, null until assigned; any code may replace it.
     */
    public static TaskHandler instance = null;

    public abstract void handle(JsonReader it);

}
