package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * An item on the sticker canvas (ContainerView): text, sticker, bitmap layer or GIF. Bounds and
 * handles are unrotated rects in screen coordinates; the angle is in degrees about the centre.
 */
public interface LabelElement {

    int getType();

    /**
     * Unrotated; map a touch point through getMatrix before testing it against these rects.
     */
    RectF getBounds();

    float getAngle();

    Bitmap getBitmap();

    RectF getScaleHandle();

    RectF getDeleteHandle();

    /** Only stickers have a setting handle. */
    default RectF getSettingHandle() {
        // Null, not an empty rect: hit tests must check for null before calling contains.
        return null;
    }

    /** Text has no edge handles: an empty rect is never hit. */
    default RectF getLeftHandle() {
        // A new empty rect on each call; changing the returned rect changes nothing.
        return new RectF();
    }

    default RectF getRightHandle() {
        return new RectF();
    }

    /**
     * Unlike the left and right handles these have no default, so every item must supply them.
     */
    RectF getTopHandle();

    RectF getBottomHandle();

    /** The inverse rotation about the centre, mapping screen points into the item's frame. */
    Matrix getMatrix();

    void setSelected(boolean selected);

    void rotateBy(float degrees);

    void scaleBy(float scale);

    void translate(float dx, float dy);

    /** Scales and rotates about the centre as the corner handle moves from (x0,y0) to (x1,y1). */
    void dragScaleHandle(float x0, float y0, float x1, float y1);

    /** Edge drags, by an offset in the item's unrotated frame; items without edge handles ignore them. */
    default void dragLeftEdge(float offsetX) {
    }

    default void dragRightEdge(float offsetX) {
    }

    default void dragTopEdge(float offsetY) {
    }

    default void dragBottomEdge(float offsetY) {
    }

    RectF getDisplayRect();

    /** Places the bounds at rect less the offset. */
    void placeAt(RectF rect, float dx, float dy);

    void onDestroy();
}
