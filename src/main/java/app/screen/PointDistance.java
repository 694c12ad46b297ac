package app.screen;

/**
 * 点 距离
 *
 */
public class PointDistance {

    /**
     * Euclidean distance between two points, truncated. For example, (3,4) to (6,8) gives
     * 5.
     */
    public static int distance(TimedPoint t1, TimedPoint t2) {
        int x1 = t1.getX();
        int y1 = t1.getY();

        int x2 = t2.getX();
        int y2 = t2.getY();

        int x_off = x2 - x1;
        int y_off = y2 - y1;

        return (int)Math.sqrt((x_off * x_off) + (y_off * y_off));
    }
}
