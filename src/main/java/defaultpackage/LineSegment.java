/*
 * An immutable segment between two points, with exact-equality tests for axis alignment.
 */
package defaultpackage;

/** A segment from (x1, y1) to (x2, y2). */
public class LineSegment {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public LineSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public boolean isHorizontal() {
        // Uses exact float equality, so a zero-length segment counts as both horizontal and
        // vertical.
        return y1 == y2;
    }

    public boolean isVertical() {
        return x1 == x2;
    }
}
