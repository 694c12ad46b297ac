package app.screen;

import com.google.gson.JsonParseException;

/**
 * SDK exception.
 */
public final class SdkException extends JsonParseException {

    /**
     * Create a new SDK exception with the given
     * message {@code s}.
     *
     * @param s a human readable message, explaining what went wrong
     */
    public SdkException(String s) {
        // The class is final, so no subtype exists; all three constructors pass their arguments
        // straight to BaseException.
        super(s);
    }

    /**
     * Create a new SDK exception with the given
     * message {@code s} and cause {@code t}.
     *
     * @param s a human readable message, explaining what went wrong
     * @param t the underlying cause
     */
    public SdkException(String s, Throwable t) {
        super(s, t);
    }

    /**
     * Create a new SDK exception with the given
     * cause {@code t}.
     *
     * @param t the underlying cause
     */
    public SdkException(Throwable t) {
        super(t);
    }
}
