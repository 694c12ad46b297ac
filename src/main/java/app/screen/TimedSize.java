package app.screen;

/**
 * Without arguments all fields are 0, and time stays 0 unless it is passed in.
 */
public class TimedSize {

    private long time;
    private int  width;
    private int  height;

    public TimedSize() {}

    public TimedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TimedSize(int width, int height, long time) {
        this.width = width;
        this.height = height;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
