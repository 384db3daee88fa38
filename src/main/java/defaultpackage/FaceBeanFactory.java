package defaultpackage;

import android.graphics.RectF;

import com.zenroro.bigprint.bean.face.CommonFaceBean;

/** Builds the app's face bean from a scanned face contour. */
public final class FaceBeanFactory {
    /**
     * The contour (x0, y0, x1, y1, ...) was found on the photo scaled by scaleX / scaleY; its bounds
     * are taken back to photo coordinates.
     */
    public static CommonFaceBean createCommonFace(float[] contour, float rollAngle, float scaleX, float scaleY) {
        // Starts at the first point, so the contour needs at least one x, y pair; an odd trailing
        // value is ignored.
        RectF rect = new RectF(contour[0], contour[1], contour[0], contour[1]);
        for (int i = 2; i + 1 < contour.length; i += 2) {
            rect.union(contour[i], contour[i + 1]);
        }
        // Found at scale 0.5, a right edge of 400 becomes 800 in photo coordinates.
        return new CommonFaceBean(new RectF(rect.left / scaleX, rect.top / scaleY,
                rect.right / scaleX, rect.bottom / scaleY), rollAngle);
    }
}
