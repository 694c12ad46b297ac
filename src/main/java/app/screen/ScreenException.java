/*
 * Unchecked exception for screen errors built on Gson's JsonParseException; each constructor
 * passes its message and/or cause straight through.
 */
package app.screen;

import com.google.gson.JsonParseException;

/**
 * 页面异常
 *
 */
public final class ScreenException extends JsonParseException {

    public ScreenException(String msg) {
        super(msg);
    }

    public ScreenException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ScreenException(Throwable cause) {
        super(cause);
    }
}
