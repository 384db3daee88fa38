package defaultpackage;

import android.graphics.RectF;

/** Stand-in for the face-AI SDK's detection result: a face's bounds and roll angle (degrees). */
public class DetectResult {
    public RectF rect;
    public float rollAngle;
}
