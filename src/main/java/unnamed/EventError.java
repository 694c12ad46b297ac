package unnamed;

/**
 * Holds an error code and a message. Each field carries a short key in its annotation.
 */
public class EventError {

    @k.c.e.x.c("ec")
    public int errorCode;

    @k.c.e.x.c("em")
    public String errorMessage;
}
