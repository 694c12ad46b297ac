package app.screen;

/**
 * Without arguments all fields are 0, and time stays 0 unless it is passed in.
 */
public class TimedPoint {

    private long time;
    private int  x;
    private int  y;

    public TimedPoint() {}

    public TimedPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public TimedPoint(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
