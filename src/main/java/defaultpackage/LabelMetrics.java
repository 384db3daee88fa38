/*
 * Models an animated sticker as an axis-aligned box (cropBounds) with a rotation in degrees
 * applied about its center. Six hit-test handle rects are derived from the box, and two decoders
 * of the same animated image are kept: one plays, the other serves single frames. Gestures arrive
 * as method calls: dragScaleHandle turns a pointer move into scaleBy plus rotateBy, the drag*Edge
 * methods move one side of the rotated box and convert the result back to an unrotated box,
 * translate and placeAt move it, and layout fits it into container bounds. Each change to
 * cropBounds also moves the handles, while scaleBy, translate and layout additionally copy the box
 * into displayRect. setBitmap swaps in a new frame and notifies an optional RefreshListener, which
 * onDestroy drops after recycling both decoders.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Acts both as a LabelElement and as a FrameDecoder.Transformable; the constructor registers this
 * object as the playing animation's callback.
 */
public class LabelMetrics implements LabelElement, FrameDecoder.Transformable {
    /**
     * Evaluated once when the class is initialized, so AppContextHolder must already hold a
     * context before LabelMetrics is first touched.
     */
    public static final int minWidth = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_min_size);
    /**
     * Upper bound on width that scaleBy accepts; minWidth is the lower bound for scaleBy and for
     * every edge drag.
     */
    public static final float maxWidth = SizeLimits.maxSize;
    /**
     * Half the side of each handle square: updateHandles centers a 2*handleSize square on each
     * anchor point.
     */
    public static final int handleSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_handle_size);
    public RectF bottomHandle;
    public RectF bottomRightHandle;
    /**
     * Unrotated box of the sticker. scaleBy and the edge drags replace it with a new RectF rather
     * than mutating it, so callers should keep the copies returned by getCropBounds.
     */
    public RectF cropBounds;
    /**
     * Degrees, used directly by Matrix rotations; rotateBy only adds to it, so it is never wrapped
     * into 0..360.
     */
    public float rotation;
    public Bitmap bitmap;
    public RectF leftHandle;
    public RectF rightHandle;
    public RectF topHandle;
    public RectF topLeftHandle;
    /**
     * Both start at 1 in the constructor, and within this class they are only read back by their
     * getters.
     */
    public float scale2;
    /**
     * Reused by getMatrix on every call instead of allocating a new Matrix.
     */
    public Matrix rotateMatrix;
    public RectF displayRect;
    /**
     * Both set to half of SizeLimits.maxSize; clampSize uses them as the cap for the stored frame
     * size.
     */
    public int halfHeight;
    public int halfWidth;
    public float baseScale;
    public RefreshListener listener;
    /**
     * Frame size of the animation after clampSize has capped it.
     */
    public int height;
    public int width;
    public AnimatedImage animation;
    /**
     * Second decoder of the same file; getFrame reads from it, so random frame access does not
     * touch the playing animation.
     */
    public AnimatedImage backAnimation;

    /**
     * Container bounds from the last layout call; null until the first layout, which switches
     * layout into its first-placement branch.
     */
    public RectF initialRect;
    /**
     * Read on the first layout call only, for size and center ratios; it must be set before then
     * or that call throws a NullPointerException.
     */
    public CropConfig config;

    public LabelMetrics(String gifPath, RectF bounds, float rotation) {
        // maxSize is an int here, so the halves use integer division, e.g. 1001 gives 500.
        halfHeight = halfWidth = SizeLimits.maxSize / 2;
        displayRect = new RectF();
        this.rotation = rotation;
        rotateMatrix = new Matrix();
        cropBounds = new RectF();
        bottomRightHandle = new RectF();
        topLeftHandle = new RectF();
        leftHandle = new RectF();
        topHandle = new RectF();
        rightHandle = new RectF();
        bottomHandle = new RectF();
        scale2 = 1;
        baseScale = 1;

        // The box must be set before updateHandles, because every handle rect is computed from
        // cropBounds.
        cropBounds.set(bounds);
        updateHandles();
        displayRect.set(cropBounds);


        animation = new AnimatedImage(gifPath);
        backAnimation = new AnimatedImage(gifPath);

        // The first bitmap comes from the playing decoder; later frames replace it through
        // setBitmap.
        bitmap = animation.getBitmap();
        width = animation.getWidth();
        height = animation.getHeight();

        // Caps width and height using the halves set at the top of the constructor.
        clampSize();

        animation.start();
        // Registers this object with the playing decoder; cancelAnimation removes the registration
        // and restartAnimation restores it.
        animation.setCallback(this);
    }


    @Override
    public void onDestroy() {
        // The isRecycled checks let onDestroy run more than once without recycling a decoder
        // twice.
        if (animation != null && !animation.isRecycled()) {
            animation.recycle();
        }
        if (backAnimation != null && !backAnimation.isRecycled()) {
            backAnimation.recycle();
        }
        // Dropping the listener means later setBitmap calls store the frame without notifying
        // anyone.
        listener = null;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void dragScaleHandle(float x1, float y1, float x2, float y2) {
        // (x1,y1) is the previous pointer and (x2,y2) the current one; both are measured relative
        // to the box center so the gesture scales and rotates about it.
        float centerX = cropBounds.centerX();
        float centerY = cropBounds.centerY();
        float tx = x1 - centerX;
        float ty = y1 - centerY;
        float tx2 = x2 - centerX;
        float ty2 = y2 - centerY;
        // Ratio of the distances from the center, e.g. center (0,0), previous (10,0), current
        // (20,0) gives 2. If the previous point is the center, the result is Infinity or NaN, and
        // scaleBy rejects it because both width comparisons fail.
        float scale = (float) (Math.sqrt(tx2 * tx2 + ty2 * ty2) / Math.sqrt(tx * tx + ty * ty));

        // A point one pixel to the right of the center, so both angles are measured against the
        // horizontal ray from the center.
        float centerXx = centerX + 1.0f;

        double angle1 = GeometryUtil.getAngle(centerX, centerY, x1, y1, centerXx, centerY);
        double angle2 = GeometryUtil.getAngle(centerX, centerY, x2, y2, centerXx, centerY);

        int q1 = GeometryUtil.getQuadrant(tx, ty);
        int q2 = GeometryUtil.getQuadrant(tx2, ty2);

        // Angles are negated when getQuadrant reports 1 or 2, giving each point a side-dependent
        // sign before the two are subtracted.
        if (q1 == 1 || q1 == 2) {
            angle1 = -angle1;
        }
        if (q2 == 1 || q2 == 2) {
            angle2 = -angle2;
        }

        double angleDiff = angle2 - angle1;

        // Scale and rotation are applied independently: a scale that scaleBy refuses still lets
        // the rotation through.
        scaleBy(scale);
        rotateBy((float) angleDiff);
    }



    public RectF getCropBounds() {
        // Returns a copy, as do all the handle getters below, so callers cannot move the internal
        // rects.
        return new RectF(cropBounds);
    }

    @Override
    public RectF getDeleteHandle() {
        return new RectF(topLeftHandle);
    }

    @Override
    public RectF getTopHandle() {
        return new RectF(topHandle);
    }

    @Override
    public RectF getRightHandle() {
        return new RectF(rightHandle);
    }

    @Override
    public RectF getScaleHandle() {
        return new RectF(bottomRightHandle);
    }

    @Override
    public RectF getBottomHandle() {
        return new RectF(bottomHandle);
    }

    @Override
    public RectF getLeftHandle() {
        return new RectF(leftHandle);
    }

    @Override
    public float getAngle() {
        return rotation;
    }

    @Override
    public void rotateBy(float deg) {
        rotation += deg;
    }

    // Moves the bottom edge along the rotated rectangle and recomputes the unrotated bounds.
    @Override
    public void dragBottomEdge(float dragDistance) {
        // Corner 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right of the unrotated
        // box; the r arrays hold them after rotation about the center.
        float[] corner1 = new float[]{cropBounds.left, cropBounds.top};
        float[] corner2 = new float[]{cropBounds.right, cropBounds.top};
        float[] corner3 = new float[]{cropBounds.left, cropBounds.bottom};
        float[] corner4 = new float[]{cropBounds.right, cropBounds.bottom};

        float[] corner1r = new float[2];
        float[] corner2r = new float[2];
        float[] corner3r = new float[2];
        float[] corner4r = new float[2];

        Matrix matrix = new Matrix();

        matrix.postRotate(getAngle(), cropBounds.centerX(), cropBounds.centerY());

        matrix.mapPoints(corner1r, corner1);
        matrix.mapPoints(corner2r, corner2);
        matrix.mapPoints(corner3r, corner3);
        matrix.mapPoints(corner4r, corner4);

        // The left side, from bottom-left to top-left, with y negated so the side's direction is
        // measured with y pointing up.
        LineSegment seg1 = new LineSegment(corner3r[0], -corner3r[1], corner1r[0], -corner1r[1]);

        double vx;
        double vy;
        // When the side is axis-aligned, the whole drag goes along one axis. In the vertical
        // branch with crop (0,0,100,100) and dragDistance 20, the bottom corners move to y=120,
        // and at rotation 0 the result is (0,0,100,120).
        if (seg1.isHorizontal()) {
            vx = dragDistance;
            vy = 0;
        } else if (seg1.isVertical()) {
            vx = 0;
            vy = dragDistance;
        } else {
            // Otherwise getLineAngle sorts the side's direction into four 90-degree ranges, and
            // each range splits dragDistance into x and y parts with cos and sin of the angle
            // within that range.
            double angleBetweenSegAndDrag = GeometryUtil.getLineAngle(seg1, GeometryUtil.getQuadrant(corner3r[0] - corner1r[0], corner3r[1] - corner1r[1]));
            if (angleBetweenSegAndDrag < 90) {
                double angle = Math.toRadians(angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 180) {
                double angle = Math.toRadians(180.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 270) {
                double angle = Math.toRadians(270.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.sin(angle);
                    vy = dragDistance * Math.cos(angle);
                } else {
                    vx = -dragDistance * Math.sin(angle);
                    vy = dragDistance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            }
        }

        // Only the two bottom corners move; the top corners (1r, 2r) stay where the rotation put
        // them.
        float[] corner1t = new float[]{corner3r[0] + (float) vx, corner3r[1] + (float) vy};
        float[] corner2t = new float[]{corner4r[0] + (float) vx, corner4r[1] + (float) vy};

        // The four points form a parallelogram, which is centrally symmetric, so the center of its
        // bounding rect is the center of the moved shape.
        RectF tempRect = GeometryUtil.getBoundingRect(corner1r, corner1t, corner2r, corner2t);

        matrix.reset();

        // Rotating back about that center leaves the shape centered in place while undoing the
        // rotation; mapPoints without a source array rewrites the arrays in place.
        matrix.postRotate(-getAngle(), tempRect.centerX(), tempRect.centerY());

        matrix.mapPoints(corner1r);
        matrix.mapPoints(corner1t);
        matrix.mapPoints(corner2r);
        matrix.mapPoints(corner2t);

        RectF newCrop = GeometryUtil.getBoundingRect(corner1r, corner1t, corner2r, corner2t);

        // Only the width is checked against minWidth; height and maxWidth are not. A rejected drag
        // leaves cropBounds and the handles untouched, and displayRect is not refreshed here
        // either way.
        if (newCrop.width() >= minWidth) {
            cropBounds = new RectF(newCrop);
            cropBounds.left = Math.min(cropBounds.left, cropBounds.right);
            updateHandles();
        }
    }

    @Override
    public RectF getDisplayRect() {
        // Returns the live rect, unlike the other getters, so changes made by a caller show up
        // inside this object.
        return displayRect;
    }

    @Override
    public Matrix getMatrix() {
        // Rotates by the negated angle about the current box center; the same Matrix instance is
        // overwritten on the next call.
        rotateMatrix.setRotate(-rotation, cropBounds.centerX(), cropBounds.centerY());
        return rotateMatrix;
    }

    @Override
    public RectF getBounds() {
        return getCropBounds();
    }

    /**
     * Falls back to 1 when there is no animation.
     */
    public int getDuration() {
        if (animation != null) {
            return animation.getDuration();
        }
        return 1;
    }


    @Override
    public void translate(float dX, float dY) {
        // Every handle is shifted by the same offset, which gives the same result as calling
        // updateHandles after moving the box.
        cropBounds.offset(dX, dY);
        bottomRightHandle.offset(dX, dY);
        topLeftHandle.offset(dX, dY);
        leftHandle.offset(dX, dY);
        rightHandle.offset(dX, dY);
        topHandle.offset(dX, dY);
        bottomHandle.offset(dX, dY);
        displayRect.set(cropBounds);
    }


    /**
     * On the first call the box is sized and centered from config; on later calls it keeps its
     * relative position inside the new bounds and is scaled by the change in width.
     */
    public void layout(RectF bounds, float appScale) {
        if (initialRect == null) {
            initialRect = new RectF(bounds);

            // cropSize becomes the shorter side of the box, converted by ResourceUtil.toPixels.
            float cropSize = ResourceUtil.toPixels(AppContextHolder.getContext(), config.size);
            // Example: a 200x400 bitmap has ratio 0.5, so with cropSize 100 the box is 100 wide
            // and 200 tall; an 800x400 bitmap gives 200 by 100.
            float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            float cropWidth;
            float cropHeight;
            if (bitmapRatio <= 1) {
                cropWidth = cropSize;
                cropHeight = cropSize / bitmapRatio;
            } else {
                cropHeight = cropSize;
                cropWidth = bitmapRatio * cropSize;
            }

            // config.centerXRatio and centerYRatio give the box center as fractions of the bounds,
            // e.g. 0.5 and 0.5 center it.
            cropBounds.left = bounds.left + bounds.width() * config.centerXRatio - cropWidth / 2 ;
            cropBounds.top = bounds.top + bounds.height() * config.centerYRatio - cropHeight / 2;
            cropBounds.right = cropBounds.left + cropWidth;
            cropBounds.bottom = cropBounds.top + cropHeight;

            // scaleBy refreshes the handles and displayRect only when it takes the scale, so they
            // are refreshed here as well.
            if (appScale != 1) {
                scaleBy(appScale);
            }
            displayRect.set(cropBounds);
            updateHandles();

        } else {

            // The current size is kept here; only the center is mapped proportionally into the new
            // bounds.
            float prevCropWidth = cropBounds.width();
            float prevCropHeight = cropBounds.height();

            // Example: with initialRect.left 0 and width 1000 and a center at x=250, xPercent is
            // 0.25; new bounds at left 0 and width 500 put the center at 125.
            float xPercent = (cropBounds.left + prevCropWidth / 2 - initialRect.left) / initialRect.width();
            float yPercent = (cropBounds.top + prevCropHeight / 2 - initialRect.top) / initialRect.height();

            cropBounds.left = bounds.left + bounds.width() * xPercent - prevCropWidth / 2;
            cropBounds.top = bounds.top + bounds.height() * yPercent - prevCropHeight / 2;
            cropBounds.right = cropBounds.left + prevCropWidth;
            cropBounds.bottom = cropBounds.top + prevCropHeight;

            // The scale uses only the width ratio, e.g. 500/1000 gives 0.5, and it is subject to
            // scaleBy's width limits.
            scaleBy((float) (bounds.width() * 1.0 / initialRect.width()));
            // The crop has moved even when scaleBy refused the scale.
            displayRect.set(cropBounds);
            updateHandles();

            // Stored so that the next call measures its change from these bounds rather than the
            // first ones.
            initialRect = new RectF(bounds);
        }
    }

    @Override
    public void placeAt(RectF rect, float offX, float offY) {
        // Sets the box to rect shifted by (-offX, -offY) with no size check; displayRect is not
        // updated here.
        cropBounds.left = rect.left - offX;
        cropBounds.right = rect.right - offX;
        cropBounds.top = rect.top - offY;
        cropBounds.bottom = rect.bottom - offY;
        updateHandles();
    }

    @Override
    public void scaleBy(float ratio) {
        // Scales about the box center, so the center stays fixed: width 100 at ratio 1.5 becomes
        // 150 centered on the same point.
        Matrix m = new Matrix();
        m.setScale(ratio, ratio, cropBounds.centerX(), cropBounds.centerY());
        RectF newCropBounds = new RectF();
        m.mapRect(newCropBounds, cropBounds);
        // An out-of-range ratio is rejected outright rather than clamped, leaving the box, handles
        // and displayRect unchanged; height is not checked.
        if (newCropBounds.width() >= minWidth && newCropBounds.width() <= maxWidth) {
            cropBounds = newCropBounds;
            updateHandles();
            displayRect.set(cropBounds);
        }
    }

    // Moves the left edge along the rotated rectangle and recomputes the unrotated bounds.
    @Override
    public void dragLeftEdge(float dragDistance) {
        // Same corner numbering as dragBottomEdge, but here the left corners (1 and 3) move.
        float[] corner1 = new float[]{cropBounds.left, cropBounds.top};
        float[] corner2 = new float[]{cropBounds.right, cropBounds.top};
        float[] corner3 = new float[]{cropBounds.left, cropBounds.bottom};
        float[] corner4 = new float[]{cropBounds.right, cropBounds.bottom};

        float[] corner1r = new float[2];
        float[] corner2r = new float[2];
        float[] corner3r = new float[2];
        float[] corner4r = new float[2];

        Matrix matrix = new Matrix();

        matrix.postRotate(getAngle(), cropBounds.centerX(), cropBounds.centerY());

        matrix.mapPoints(corner1r, corner1);
        matrix.mapPoints(corner2r, corner2);
        matrix.mapPoints(corner3r, corner3);
        matrix.mapPoints(corner4r, corner4);

        // The top side, from top-left to top-right with y negated, gives the direction the drag is
        // split along.
        LineSegment seg1 = new LineSegment(corner1r[0], -corner1r[1], corner2r[0], -corner2r[1]);

        double vx;
        double vy;
        // At rotation 0 the top side is level and the drag goes fully into x: crop (0,0,100,100)
        // dragged by 30 moves the left corners to x=30, giving (30,0,100,100).
        if (seg1.isHorizontal()) {
            vx = dragDistance;
            vy = 0;
        } else if (seg1.isVertical()) {
            vx = 0;
            vy = dragDistance;
        } else {
            double angleBetweenSegAndDrag = GeometryUtil.getLineAngle(seg1, GeometryUtil.getQuadrant(corner1r[0] - corner2r[0], corner1r[1] - corner2r[1]));
            if (angleBetweenSegAndDrag < 90) {
                double angle = Math.toRadians(angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 180) {
                double angle = Math.toRadians(180.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 270) {
                double angle = Math.toRadians(270.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.sin(angle);
                    vy = -dragDistance * Math.cos(angle);
                } else {
                    vx = dragDistance * Math.sin(angle);
                    vy = -dragDistance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            }
        }

        // New left corners; the right corners 2r and 4r stay put.
        float[] corner1t = new float[]{corner1r[0] + (float) vx, corner1r[1] + (float) vy};
        float[] corner2t = new float[]{corner3r[0] + (float) vx, corner3r[1] + (float) vy};

        // Bounding rect of the centrally symmetric moved shape, whose center is used as the pivot
        // for undoing the rotation.
        RectF tempRect = GeometryUtil.getBoundingRect(corner1t, corner2t, corner2r, corner4r);

        matrix.reset();

        matrix.postRotate(-getAngle(), tempRect.centerX(), tempRect.centerY());

        matrix.mapPoints(corner1t);
        matrix.mapPoints(corner2t);
        matrix.mapPoints(corner2r);
        matrix.mapPoints(corner4r);

        RectF newCrop = GeometryUtil.getBoundingRect(corner1t, corner2t, corner2r, corner4r);

        // The width check is the only guard: dragging past the right edge flips the points, but
        // the bounding rect still comes out ordered, and the drag is kept if that width reaches
        // minWidth.
        if (newCrop.width() >= minWidth) {
            cropBounds = new RectF(newCrop);
            cropBounds.left = Math.min(cropBounds.left, cropBounds.right);
            updateHandles();
        }

    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    // Moves the right edge along the rotated rectangle and recomputes the unrotated bounds.
    @Override
    public void dragRightEdge(float dragDistance) {
        // Same corner numbering as dragBottomEdge; here the right corners (2 and 4) move.
        float[] corner1 = new float[]{cropBounds.left, cropBounds.top};
        float[] corner2 = new float[]{cropBounds.right, cropBounds.top};
        float[] corner3 = new float[]{cropBounds.left, cropBounds.bottom};
        float[] corner4 = new float[]{cropBounds.right, cropBounds.bottom};

        float[] corner1r = new float[2];
        float[] corner2r = new float[2];
        float[] corner3r = new float[2];
        float[] corner4r = new float[2];

        Matrix m = new Matrix();

        m.postRotate(getAngle(), cropBounds.centerX(), cropBounds.centerY());

        m.mapPoints(corner1r, corner1);
        m.mapPoints(corner2r, corner2);
        m.mapPoints(corner3r, corner3);
        m.mapPoints(corner4r, corner4);

        // The top side again, but the quadrant below is taken from left to right, the reverse of
        // dragLeftEdge.
        LineSegment seg1 = new LineSegment(corner1r[0], -corner1r[1], corner2r[0], -corner2r[1]);

        double vx;
        double vy;
        // At rotation 0 a positive drag moves the right edge to the right: (0,0,100,100) dragged
        // by 30 gives (0,0,130,100).
        if (seg1.isHorizontal()) {
            vx = dragDistance;
            vy = 0;
        } else if (seg1.isVertical()) {
            vx = 0;
            vy = dragDistance;
        } else {
            double angleBetweenSegAndDrag = GeometryUtil.getLineAngle(seg1, GeometryUtil.getQuadrant(corner2r[0] - corner1r[0], corner2r[1] - corner1r[1]));
            if (angleBetweenSegAndDrag < 90) {
                double angle = Math.toRadians(angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 180) {
                double angle = Math.toRadians(180.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 270) {
                double angle = Math.toRadians(270.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.sin(angle);
                    vy = dragDistance * Math.cos(angle);
                } else {
                    vx = -dragDistance * Math.sin(angle);
                    vy = dragDistance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            }
        }

        // New right corners; the left corners 1r and 3r stay where the rotation put them.
        float[] corner1t = new float[]{corner2r[0] + (float) vx, corner2r[1] + (float) vy};
        float[] corner2t = new float[]{corner4r[0] + (float) vx, corner4r[1] + (float) vy};

        // Its center is used as the pivot for rotating the moved shape back to an axis-aligned
        // box.
        RectF tempRect = GeometryUtil.getBoundingRect(corner1r, corner3r, corner1t, corner2t);

        m.reset();

        m.postRotate(-getAngle(), tempRect.centerX(), tempRect.centerY());

        m.mapPoints(corner1r);
        m.mapPoints(corner3r);
        m.mapPoints(corner1t);
        m.mapPoints(corner2t);

        RectF newCrop = GeometryUtil.getBoundingRect(corner1r, corner3r, corner1t, corner2t);

        // Only the minimum width is checked, as in the other edge drags.
        if (newCrop.width() >= minWidth) {
            cropBounds = new RectF(newCrop);
            cropBounds.left = Math.min(cropBounds.left, cropBounds.right);
            updateHandles();
        }
    }

    public float getScale2() {
        return scale2;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The listener, when one is set, is told after the new frame is stored.
        this.bitmap = bitmap;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public float getBaseScale() {
        return baseScale;
    }

    @Override
    public int getType() {
        return 5;
    }

    // Shrinks the stored frame size so that neither side exceeds half of the maximum size.
    public final void clampSize() {
        // Example with a cap of 400: a 1000x500 frame becomes 400x200, and 300x800 becomes
        // 150x400. Only one side is tested per branch, so a tall frame whose width exceeds the cap
        // keeps its scaled height unchecked.
        if (width > halfWidth) {
            height = (int) (height * halfWidth * 1.0f / width);
            width = halfWidth;
        } else if (height > halfWidth) {
            width = (int) (width * halfHeight * 1.0f / height);
            height = halfHeight;
        }
    }

    // Moves the top edge along the rotated rectangle and recomputes the unrotated bounds.
    @Override
    public void dragTopEdge(float dragDistance) {
        // Same corner numbering as dragBottomEdge; here the top corners (1 and 2) move.
        float[] corner1 = new float[]{cropBounds.left, cropBounds.top};
        float[] corner2 = new float[]{cropBounds.right, cropBounds.top};
        float[] corner3 = new float[]{cropBounds.left, cropBounds.bottom};
        float[] corner4 = new float[]{cropBounds.right, cropBounds.bottom};

        float[] corner1r = new float[2];
        float[] corner2r = new float[2];
        float[] corner3r = new float[2];
        float[] corner4r = new float[2];

        Matrix m = new Matrix();

        m.postRotate(getAngle(), cropBounds.centerX(), cropBounds.centerY());

        m.mapPoints(corner1r, corner1);
        m.mapPoints(corner2r, corner2);
        m.mapPoints(corner3r, corner3);
        m.mapPoints(corner4r, corner4);

        // The left side from top-left to bottom-left, with y negated, the reverse direction of the
        // one used in dragBottomEdge.
        LineSegment seg1 = new LineSegment(corner1r[0], -corner1r[1], corner3r[0], -corner3r[1]);

        double vx;
        double vy;
        // In the vertical branch at rotation 0, a drag of -20 on crop (0,0,100,100) moves the top
        // corners to y=-20, giving (0,-20,100,100).
        if (seg1.isHorizontal()) {
            vx = dragDistance;
            vy = 0;
        } else if (seg1.isVertical()) {
            vx = 0;
            vy = dragDistance;
        } else {
            double angleBetweenSegAndDrag = GeometryUtil.getLineAngle(seg1, GeometryUtil.getQuadrant(corner1r[0] - corner3r[0], corner1r[1] - corner3r[1]));
            if (angleBetweenSegAndDrag < 90) {
                double angle = Math.toRadians(angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 180) {
                double angle = Math.toRadians(180.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                } else {
                    vx = dragDistance * Math.cos(angle);
                    vy = dragDistance * Math.sin(angle);
                }
            } else if (angleBetweenSegAndDrag < 270) {
                double angle = Math.toRadians(270.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = dragDistance * Math.sin(angle);
                    vy = -dragDistance * Math.cos(angle);
                } else {
                    vx = dragDistance * Math.sin(angle);
                    vy = -dragDistance * Math.cos(angle);
                }
            } else {
                double angle = Math.toRadians(360.0f - angleBetweenSegAndDrag);
                if (dragDistance < 0) {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                } else {
                    vx = -dragDistance * Math.cos(angle);
                    vy = -dragDistance * Math.sin(angle);
                }
            }
        }

        // New top corners; the bottom corners 3r and 4r stay fixed.
        float[] corner1t = new float[]{corner1r[0] + (float) vx, corner1r[1] + (float) vy};
        float[] corner2t = new float[]{corner2r[0] + (float) vx, corner2r[1] + (float) vy};

        // Bounding rect of the moved shape, whose center serves as the pivot for rotating back.
        RectF tempRect = GeometryUtil.getBoundingRect(corner1t, corner3r, corner2t, corner4r);

        m.reset();

        m.postRotate(-getAngle(), tempRect.centerX(), tempRect.centerY());

        m.mapPoints(corner1t);
        m.mapPoints(corner3r);
        m.mapPoints(corner2t);
        m.mapPoints(corner4r);

        RectF newCrop = GeometryUtil.getBoundingRect(corner1t, corner3r, corner2t, corner4r);

        // Only the minimum width is checked, so a drag that changes just the height is always
        // kept.
        if (newCrop.width() >= minWidth) {
            cropBounds = new RectF(newCrop);
            cropBounds.left = Math.min(cropBounds.left, cropBounds.right);
            updateHandles();
        }
    }

    /**
     * Selection does not change anything in this element.
     */
    @Override
    public void setSelected(boolean v) {
    }

    /**
     * Stops playback and detaches the callback, so no further frames reach setBitmap until
     * restartAnimation.
     */
    public void cancelAnimation() {
        if (animation != null) {
            animation.stop();
            animation.setCallback(null);
        }
    }

    /**
     * Unlike the constructor, the callback is attached before start, and the loop count is set
     * explicitly.
     */
    public void restartAnimation() {
        if (animation != null) {
            animation.setLoopCount(65535);
            animation.setCallback(this);
            animation.start();
        }
    }

    // Current playback position relative to the duration in seconds.
    public float getProgress() {
        if (animation != null) {
            // Example: duration 2000 becomes 2.0, so a current time of 0.5 gives 0.25. A zero
            // duration gives Infinity or NaN through double division rather than an exception.
            return (float) (animation.getCurrentTime() / (animation.getDuration() * 1.0 / 1000.0));
        }
        return 0;
    }

    public Bitmap getFrame(int frame) {
        // Reads from backAnimation, so fetching a frame does not move the position of the playing
        // animation.
        return backAnimation.getFrame(frame);
    }


    /**
     * Builds each handle as a square of side 2*handleSize, centered on the box's top-left and
     * bottom-right corners and on its four edge midpoints. Example: crop (0,0,100,60) with
     * handleSize 10 gives a rightHandle of (90,20,110,40).
     */
    public final void updateHandles() {
        bottomRightHandle.left = cropBounds.right - handleSize;
        bottomRightHandle.top = cropBounds.bottom - handleSize;
        bottomRightHandle.right = cropBounds.right + handleSize;
        bottomRightHandle.bottom = cropBounds.bottom + handleSize;

        topLeftHandle.left = cropBounds.left - handleSize;
        topLeftHandle.top = cropBounds.top - handleSize;
        topLeftHandle.right = cropBounds.left + handleSize;
        topLeftHandle.bottom = cropBounds.top + handleSize;

        leftHandle.left = cropBounds.left - handleSize;
        leftHandle.top = (cropBounds.top + cropBounds.bottom) / 2.0f - handleSize;
        leftHandle.right = cropBounds.left + handleSize;
        leftHandle.bottom = (cropBounds.bottom + cropBounds.top) / 2.0f + handleSize;

        rightHandle.left = cropBounds.right - handleSize;
        rightHandle.top = (cropBounds.top + cropBounds.bottom) / 2.0f - handleSize;
        rightHandle.right = cropBounds.right + handleSize;
        rightHandle.bottom = (cropBounds.bottom + cropBounds.top) / 2.0f + handleSize;

        topHandle.left = (cropBounds.left + cropBounds.right) / 2.0f - handleSize;
        topHandle.top = cropBounds.top - handleSize;
        topHandle.right = (cropBounds.right + cropBounds.left) / 2.0f + handleSize;
        topHandle.bottom = cropBounds.top + handleSize;

        bottomHandle.left = (cropBounds.left + cropBounds.right) / 2.0f - handleSize;
        bottomHandle.top = cropBounds.bottom - handleSize;
        bottomHandle.right = (cropBounds.left + cropBounds.right) / 2.0f + handleSize;
        bottomHandle.bottom = cropBounds.bottom + handleSize;
    }

    /**
     * Notified from setBitmap each time a new frame is stored.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
