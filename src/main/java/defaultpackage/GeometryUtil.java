package defaultpackage;

import android.graphics.RectF;

/** Angles and bounds for the rotated canvas items. */
public class GeometryUtil {

    /** The unsigned angle in degrees (0..180) at (cx, cy) between the rays to (x1, y1) and (x2, y2). */
    public static double getAngle(float cx, float cy, float x1, float y1, float x2, float y2) {
        double a1 = Math.atan2(y1 - cy, x1 - cx);
        double a2 = Math.atan2(y2 - cy, x2 - cx);
        double angle = Math.abs(Math.toDegrees(a1 - a2));
        // The raw difference can reach 360; folding gives the smaller angle: rays at 10 and 350
        // degrees are 20 apart, not 340.
        return angle > 180 ? 360 - angle : angle;
    }

    /**
     * The quadrant of a vector in screen coordinates (y down): 1 up-right, 2 up-left, 3 down-left,
     * 4 down-right.
     */
    public static int getQuadrant(float x, float y) {
        // y < 0 is upward on screen; a vector on the positive x axis (y 0) counts as quadrant 4.
        if (y < 0) {
            return x >= 0 ? 1 : 2;
        }
        return x < 0 ? 3 : 4;
    }

    /**
     * The direction in degrees (0..360, counter-clockwise, y up) of a line whose way along it is
     * given by the quadrant of getQuadrant.
     */
    public static double getLineAngle(LineSegment line, int quadrant) {
        // Only the unsigned slope is taken; the quadrant puts it in place: 30 degrees in quadrant
        // 2 gives 150, in quadrant 4 gives 330.
        double slope = Math.toDegrees(Math.atan(Math.abs((line.y2 - line.y1) / (line.x2 - line.x1))));
        switch (quadrant) {
            case 1:
                return slope;
            case 2:
                return 180 - slope;
            case 3:
                return 180 + slope;
            default:
                return 360 - slope;
        }
    }

    /** The smallest rect holding the four points. */
    public static RectF getBoundingRect(float[] p1, float[] p2, float[] p3, float[] p4) {
        RectF rect = new RectF(p1[0], p1[1], p1[0], p1[1]);
        for (float[] p : new float[][]{p2, p3, p4}) {
            rect.union(p[0], p[1]);
        }
        return rect;
    }
}
