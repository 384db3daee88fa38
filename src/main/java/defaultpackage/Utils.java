package defaultpackage;

import android.content.res.Resources;
import android.graphics.Matrix;

/** Scale helpers of the Lottie layers. */
public class Utils {

    /** How much the matrix stretches a length along x. */
    public static float getScale(Matrix matrix) {
        // Maps the unit step from (0,0) to (1,0); translation cancels out, and rotation leaves its
        // length unchanged.
        float[] points = {0, 0, 1, 0};
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public static float getDensity() {
        // Uses the system resources, not an app context.
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
