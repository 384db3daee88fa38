/*
 * Keeps a bitmap-backed crop box for an Android editing canvas as an unrotated cropRect in view
 * pixels plus a separate rotation in degrees, with six square touch handles around it. The
 * constructor runs initLayout, which sizes the box from the bitmap's aspect ratio and the config's
 * size and centre ratios; later initLayout calls re-map it in proportion when the view rect
 * changes, and setConfig resets it from a new config. Gestures arrive through scaleBy, rotateBy,
 * translate, placeAt, dragScaleHandle and the four edge drags, and each call that changes cropRect
 * also recomputes or offsets the handles. Edge drags rotate the corners, move one side, rotate
 * back and re-fit the rectangle. displayRect only mirrors cropRect after the calls that copy it,
 * and the handle getters hand out copies.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.zenroro.bigprint.freestyle.FilterBean;

public class CropLayer implements LabelElement {
    /**
     * Half the side of every handle square: each handle spans handleSize on both sides of its
     * anchor point.
     */
    public static final int handleSize;
    /**
     * Smallest crop width, in pixels, that scaleBy and the edge drags accept; a change that would
     * make the width smaller is dropped.
     */
    public static final int minSize;
    /**
     * Largest crop width scaleBy accepts, 1.2 times the screen width; the edge drags and placeAt
     * do not check it.
     */
    public static final float maxSize;

    static {
        // Read once when the class loads, through the context held by AppContextHolder, so that
        // context must be set before CropLayer is first touched.
        minSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_min_size);
        maxSize = ScreenUtils.getScreenWidth() * 1.2f;
        handleSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_handle_size);
    }

    /**
     * Owned by this layer: onDestroy recycles it, after which getBitmap still returns the recycled
     * object.
     */
    public Bitmap bitmap;
    public RectF bottomRightHandle;
    public RectF topLeftHandle;
    public RectF leftHandle;
    public RectF topHandle;
    public RectF rightHandle;
    public RectF bottomHandle;
    /**
     * Copy of cropRect refreshed by scaleBy, translate and the renderScale-1 layout path; the edge
     * drags and placeAt leave it as it was.
     */
    public RectF displayRect = new RectF();
    public FilterBean filterBean;
    /**
     * Stays 1.0 in this class; only getScaleX and getScaleY read the pair.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Reused by getMatrix, which overwrites it on each call.
     */
    public Matrix rotationMatrix;
    /**
     * Unrotated box in view pixels; rotation is kept apart in the rotation field and only applied
     * when corners are mapped or getMatrix is built.
     */
    public RectF cropRect;
    public CropConfig config;
    /**
     * View rect from the last layout; initLayout compares the next view rect with it to move and
     * rescale cropRect, and null marks that no layout has run yet.
     */
    public RectF originalRect;
    /**
     * Accumulated degrees, not wrapped into 0 to 360.
     */
    public float rotation;

    /**
     * The handle rects are allocated before initLayout runs because updateHandles writes into them
     * in place; config must be non-null since its rotation is read first.
     */
    public CropLayer(final RectF bounds, final float renderScale, final Bitmap bitmap,
                     final CropConfig config) {
        this.rotationMatrix = new Matrix();
        this.cropRect = new RectF();
        this.bottomRightHandle = new RectF();
        this.topLeftHandle = new RectF();
        this.leftHandle = new RectF();
        this.topHandle = new RectF();
        this.rightHandle = new RectF();
        this.bottomHandle = new RectF();
        this.bitmap = bitmap;
        this.config = config;
        this.rotation = config.rotation;
        this.initLayout(bounds, renderScale);
    }

    /**
     * Scales cropRect about its own centre and keeps the result only if the new width lies within
     * minSize and maxSize. For a 200-wide box, scale 1.5 gives 300; a NaN or infinite scale fails
     * both comparisons and is ignored. On rejection nothing changes, including handles and
     * displayRect.
     */
    @Override
    public void scaleBy(final float scale) {
        final Matrix m = new Matrix();
        m.setScale(scale, scale, this.cropRect.centerX(), this.cropRect.centerY());
        final RectF r = new RectF();
        m.mapRect(r, this.cropRect);
        // Only the width is checked, so height can go below minSize when the box is taller than
        // wide.
        if (r.width() >= CropLayer.minSize && r.width() <= CropLayer.maxSize) {
            this.cropRect = r;
            this.updateHandles();
            this.displayRect.set(this.cropRect);
        }
    }

    // Places the touch handles around the corners and edge midpoints of the crop rect.
    public final void updateHandles() {
        // Each handle is a square 2*handleSize on a side centred on its anchor. With cropRect
        // right 300, bottom 400 and handleSize 20, the bottom-right handle is 280,380 to 320,420.
        // The side handles sit on the edge midpoints, for example top plus bottom over two.
        this.bottomRightHandle.left = this.cropRect.right - CropLayer.handleSize;
        this.bottomRightHandle.top = this.cropRect.bottom - CropLayer.handleSize;
        this.bottomRightHandle.right = this.cropRect.right + CropLayer.handleSize;
        this.bottomRightHandle.bottom = this.cropRect.bottom + CropLayer.handleSize;
        this.topLeftHandle.left = this.cropRect.left - CropLayer.handleSize;
        this.topLeftHandle.top = this.cropRect.top - CropLayer.handleSize;
        this.topLeftHandle.right = this.cropRect.left + CropLayer.handleSize;
        this.topLeftHandle.bottom = this.cropRect.top + CropLayer.handleSize;
        this.leftHandle.left = this.cropRect.left - CropLayer.handleSize;
        this.leftHandle.top = (this.cropRect.top + this.cropRect.bottom) / 2.0f - CropLayer.handleSize;
        this.leftHandle.right = this.cropRect.left + CropLayer.handleSize;
        this.leftHandle.bottom = (this.cropRect.top + this.cropRect.bottom) / 2.0f + CropLayer.handleSize;
        this.rightHandle.left = this.cropRect.right - CropLayer.handleSize;
        this.rightHandle.top = (this.cropRect.top + this.cropRect.bottom) / 2.0f - CropLayer.handleSize;
        this.rightHandle.right = this.cropRect.right + CropLayer.handleSize;
        this.rightHandle.bottom = (this.cropRect.top + this.cropRect.bottom) / 2.0f + CropLayer.handleSize;
        this.topHandle.left = (this.cropRect.left + this.cropRect.right) / 2.0f - CropLayer.handleSize;
        this.topHandle.top = this.cropRect.top - CropLayer.handleSize;
        this.topHandle.right = (this.cropRect.left + this.cropRect.right) / 2.0f + CropLayer.handleSize;
        this.topHandle.bottom = this.cropRect.top + CropLayer.handleSize;
        this.bottomHandle.left = (this.cropRect.left + this.cropRect.right) / 2.0f - CropLayer.handleSize;
        this.bottomHandle.top = this.cropRect.bottom - CropLayer.handleSize;
        this.bottomHandle.right = (this.cropRect.left + this.cropRect.right) / 2.0f + CropLayer.handleSize;
        this.bottomHandle.bottom = this.cropRect.bottom + CropLayer.handleSize;
    }

    /**
     * Returns a copy, so callers may offset or inflate it without moving the layer's handle; the
     * other handle getters and getBounds do the same.
     */
    @Override
    public RectF getTopHandle() {
        return new RectF(this.topHandle);
    }

    /**
     * The drag methods read this to rotate the corners before moving an edge.
     */
    @Override
    public float getAngle() {
        return this.rotation;
    }

    @Override
    public RectF getBottomHandle() {
        return new RectF(this.bottomHandle);
    }

    @Override
    public RectF getLeftHandle() {
        return new RectF(this.leftHandle);
    }

    /**
     * The bottom-right corner handle serves as the scale handle.
     */
    @Override
    public RectF getScaleHandle() {
        return new RectF(this.bottomRightHandle);
    }

    public float getScaleY() {
        return this.scaleY;
    }

    /**
     * Skips a null or already recycled bitmap, so repeated calls are harmless; the field keeps its
     * reference afterwards.
     */
    @Override
    public void onDestroy() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public RectF getCropBoundsRect() {
        return null;
    }

    // Shifts the two bottom corners of the rotated rect by the given distance and re-fits the crop rect.
    @Override
    public void dragBottomEdge(final float byX) {
        // Corners of the unrotated box; they are rotated by the current angle about the box centre
        // to get where they sit on screen.
        float[] topLeft = {this.cropRect.left, this.cropRect.top};
        float[] topRight = {this.cropRect.right, this.cropRect.top};
        float[] bottomLeftLayer = {topLeft[0], this.cropRect.bottom};
        float[] bottomRightLayer = {topRight[0], bottomLeftLayer[1]};
        final float[] topLeftPerspective = new float[2];
        final float[] topRightPerspective = new float[2];
        final float[] bottomLeftPerspective = new float[2];
        final float[] bottomRightPerspective = new float[2];
        final Matrix matrix = new Matrix();
        matrix.postRotate(this.getAngle(), this.cropRect.centerX(), this.cropRect.centerY());
        matrix.mapPoints(topLeftPerspective, topLeft);
        matrix.mapPoints(topRightPerspective, topRight);
        matrix.mapPoints(bottomLeftPerspective, bottomLeftLayer);
        matrix.mapPoints(bottomRightPerspective, bottomRightLayer);
        // The segment runs along the left side with y negated, turning screen y-down into a y-up
        // frame for the angle maths; it gives the direction the bottom side moves along.
        final LineSegment edgeLine = new LineSegment(bottomLeftPerspective[0], -bottomLeftPerspective[1], topLeftPerspective[0],
                -topLeftPerspective[1]);
        double moveX;
        double moveY;
        // At rotation 0 the left side is vertical, so that branch moves only y: with bottom 400
        // and byX 30 the bottom becomes 430.
        if (edgeLine.isHorizontal()) {
            moveX = byX;
            moveY = 0.0f;
        } else if (edgeLine.isVertical()) {
            moveX = 0.0f;
            moveY = byX;
        } else {
            // For a slanted side, getQuadrant on the vector from top-left to bottom-left and
            // getLineAngle give the segment's angle in degrees, and each of the four ranges below
            // splits byX into x and y. Both signs of byX use the same formula in every range.
            final int area = GeometryUtil.getQuadrant(bottomLeftPerspective[0] - topLeftPerspective[0],
                    bottomLeftPerspective[1] - topLeftPerspective[1]);
            final double angle = GeometryUtil.getLineAngle(edgeLine, area);
            // Worked case: angle 30 and byX 10 give moveX 10*cos30 = 8.66 and moveY -10*sin30 =
            // -5.0.
            if (angle < 90.0) {
                final double rangle = Math.toRadians(angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            } else if (angle < 180.0) {
                final double rangle = Math.toRadians(180.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            } else if (angle < 270.0) {
                final double rangle = Math.toRadians(270.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.sin(rangle);
                    moveY = byX * Math.cos(rangle);
                } else {
                    moveX = -byX * Math.sin(rangle);
                    moveY = byX * Math.cos(rangle);
                }
            } else {
                final double rangle = Math.toRadians(360.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            }
        }
        // Only the two bottom corners move; the top corners keep their rotated positions.
        bottomLeftLayer = new float[]{bottomLeftPerspective[0] + (float) moveX, bottomLeftPerspective[1] + (float) moveY};
        bottomRightLayer = new float[]{bottomRightPerspective[0] + (float) moveX, bottomRightPerspective[1] + (float) moveY};
        // The moved corners are rotated back about the centre of their own bounding box, not the
        // old box centre, so when they still form a rectangle the refitted box is centred where
        // the moved shape is.
        final RectF boundsBeforeRecover = GeometryUtil.getBoundingRect(topLeftPerspective, bottomLeftLayer, topRightPerspective, bottomRightLayer);
        matrix.reset();
        matrix.postRotate(-this.getAngle(), boundsBeforeRecover.centerX(), boundsBeforeRecover.centerY());
        matrix.mapPoints(topLeftPerspective);
        matrix.mapPoints(bottomLeftLayer);
        matrix.mapPoints(topRightPerspective);
        matrix.mapPoints(bottomRightLayer);
        final RectF bounds = GeometryUtil.getBoundingRect(topLeftPerspective, bottomLeftLayer, topRightPerspective, bottomRightLayer);
        // Only width is tested against minSize, and maxSize is not applied; a rejected drag leaves
        // cropRect and the handles unchanged.
        if (bounds.width() >= CropLayer.minSize) {
            this.cropRect = new RectF(bounds);
            // Keeps left from lying past right.
            this.cropRect.left = Math.min(this.cropRect.left, this.cropRect.right);
            // displayRect is not copied here and keeps its earlier value until a later scaleBy or
            // translate.
            this.updateHandles();
        }
    }

    @Override
    public RectF getBounds() {
        return new RectF(this.cropRect);
    }

    @Override
    public RectF getRightHandle() {
        return new RectF(this.rightHandle);
    }

    /**
     * Builds a rotation by the negated angle about the current box centre into the shared
     * rotationMatrix and returns that same instance, so a caller holding it sees it change on the
     * next call.
     */
    @Override
    public Matrix getMatrix() {
        this.rotationMatrix.setRotate(-this.rotation, this.cropRect.centerX(), this.cropRect.centerY());
        return this.rotationMatrix;
    }

    @Override
    public void setSelected(final boolean visible) {
    }

    public FilterBean getFilterBean() {
        return this.filterBean;
    }

    /**
     * Lays out cropRect for a view rect. The first call with a bitmap sizes and centres the box
     * from config; later calls keep its size and relative position and rescale it to the new view
     * width. With a null bitmap it returns before setting originalRect, so the next call tries the
     * first-layout path again.
     */
    public void initLayout(final RectF viewRect, final float renderScale) {
        if (this.originalRect == null) {
            if (this.bitmap == null) {
                return;
            }
            this.originalRect = new RectF(viewRect);
            // config.size is converted to pixels by ResourceUtil.toPixels before use.
            final float size = ResourceUtil.toPixels(AppContextHolder.getContext(), this.config.size);
            float maxW;
            float maxH;
            // The shorter side gets size and the longer side follows the bitmap's aspect ratio. A
            // 200x400 bitmap has ratio 0.5, so size 100 gives 100x200; a 400x200 bitmap has ratio
            // 2 and gives 200x100.
            final float ratio = this.bitmap.getWidth() * 1.0f / this.bitmap.getHeight();
            if (ratio <= 1.0f) {
                maxW = size;
                maxH = size / ratio;
            } else {
                maxW = ratio * size;
                maxH = size;
            }
            // The centre is placed at centerXRatio and centerYRatio of the view rect: view left 0,
            // width 1000 and ratio 0.5 with width 200 gives left 400 and right 600.
            this.cropRect.left = viewRect.left + viewRect.width() * this.config.centerXRatio - maxW / 2.0f;
            this.cropRect.top = viewRect.top + viewRect.height() * this.config.centerYRatio - maxH / 2.0f;
            this.cropRect.right = this.cropRect.left + maxW;
            this.cropRect.bottom = this.cropRect.top + maxH;
            // scaleBy sets handles and displayRect only when it accepts the size; if the scaled
            // width falls outside minSize to maxSize, the box keeps its unscaled size and the
            // handles and displayRect stay as they were.
            if (renderScale != 1.0f) {
                this.scaleBy(renderScale);
            } else {
                this.displayRect.set(this.cropRect);
                this.updateHandles();
            }
        } else {
            // Relayout: the box centre is kept as a fraction of the old view rect and moved to the
            // same fraction of the new one. Old view 0 to 1000 with the centre at 250 gives 0.25,
            // so a new view 0 to 500 puts the centre at 125.
            final float width = this.cropRect.width();
            final float height = this.cropRect.height();
            final float realToScreenX = (this.cropRect.left + width / 2.0f - this.originalRect.left) / this.originalRect.width();
            final float realToScreenY = (this.cropRect.top + height / 2.0f - this.originalRect.top) / this.originalRect.height();
            this.cropRect.left = viewRect.left + viewRect.width() * realToScreenX - width / 2.0f;
            this.cropRect.top = viewRect.top + viewRect.height() * realToScreenY - height / 2.0f;
            this.cropRect.right = this.cropRect.left + width;
            this.cropRect.bottom = this.cropRect.top + height;
            // Scaling after recentring keeps the centre fixed, because scaleBy scales about the
            // current centre. The width ratio alone is used, so the aspect ratio holds: a 200-wide
            // box in a view shrinking from 1000 to 500 becomes 100 wide. renderScale is not used
            // on this path.
            this.scaleBy((float) (viewRect.width() * 1.0 / this.originalRect.width()));
            // Must come after the fractions and the scale factor are computed, since both read the
            // old originalRect.
            this.originalRect = new RectF(viewRect);
        }
    }

    /**
     * Resets the box from a new config the same way the first layout does, also taking the
     * config's rotation and discarding any drags. originalRect must already exist, so it needs an
     * earlier initLayout that had a bitmap; bitmap must be non-null for the ratio.
     */
    public void setConfig(final RectF viewRect, final float renderScale, final CropConfig config) {
        this.config = config;
        this.rotation = config.rotation;
        // Updates originalRect in place, so later relayouts measure from this view rect.
        this.originalRect.set(viewRect);
        final float size = ResourceUtil.toPixels(AppContextHolder.getContext(), config.size);
        float maxW;
        float maxH;
        final float ratio = this.bitmap.getWidth() * 1.0f / this.bitmap.getHeight();
        if (ratio <= 1.0f) {
            maxW = size;
            maxH = size / ratio;
        } else {
            maxW = ratio * size;
            maxH = size;
        }
        this.cropRect.left = viewRect.left + viewRect.width() * config.centerXRatio - maxW / 2.0f;
        this.cropRect.top = viewRect.top + viewRect.height() * config.centerYRatio - maxH / 2.0f;
        this.cropRect.right = this.cropRect.left + maxW;
        this.cropRect.bottom = this.cropRect.top + maxH;
        if (renderScale != 1.0f) {
            this.scaleBy(renderScale);
        } else {
            this.displayRect.set(this.cropRect);
            this.updateHandles();
        }
    }

    /**
     * Sets cropRect to bounds shifted back by the offsets, keeping the size of bounds with no size
     * check; displayRect is not refreshed.
     */
    @Override
    public void placeAt(final RectF bounds, final float offsetX, final float offsetY) {
        this.cropRect.left = bounds.left - offsetX;
        this.cropRect.right = bounds.right - offsetX;
        this.cropRect.top = bounds.top - offsetY;
        this.cropRect.bottom = bounds.bottom - offsetY;
        this.updateHandles();
    }

    /**
     * Turns a drag of the scale handle from start to end into a scale and a rotation about the box
     * centre. The scale is the ratio of the end and start distances from the centre: 100 to 150
     * gives 1.5.
     */
    @Override
    public void dragScaleHandle(final float startX, final float startY, final float endX, final float endY) {
        final float centerX = this.cropRect.centerX();
        final float centerY = this.cropRect.centerY();
        final float vs2x = startX - centerX;
        final float vs2y = startY - centerY;
        final float ve2x = endX - centerX;
        final float ve2y = endY - centerY;
        // A start point at the centre divides by zero; the resulting infinite or NaN factor is
        // then rejected by scaleBy, but the rotation is still applied.
        final float ls = (float) (Math.sqrt(ve2x * ve2x + ve2y * ve2y) / Math.sqrt(vs2x * vs2x + vs2y * vs2y));
        // Each point's angle is measured against a reference point one unit to the right of the
        // centre, the positive x direction.
        final double as1 = GeometryUtil.getAngle(centerX, centerY, startX, startY, centerX + 1.0f, centerY);
        final double as2 = GeometryUtil.getAngle(centerX, centerY, endX, endY, centerX + 1.0f, centerY);
        int quadrent = GeometryUtil.getQuadrant(vs2x, vs2y);
        double as1Positive = as1;
        // The angle is negated when getQuadrant returns 1 or 2, so the two angles carry a
        // side-dependent sign and their difference gives the turn.
        if (quadrent == 1 || quadrent == 2) {
            as1Positive = -as1;
        }
        quadrent = GeometryUtil.getQuadrant(ve2x, ve2y);
        double as2Positive = as2;
        if (quadrent == 1 || quadrent == 2) {
            as2Positive = -as2;
        }
        final float va = (float) (as2Positive - as1Positive);
        // The rotation is applied even when scaleBy refuses the new size.
        this.scaleBy(ls);
        this.rotateBy(va);
    }

    /**
     * Returns the live field rather than a copy, so changes by the caller alter the layer's
     * displayRect.
     */
    @Override
    public RectF getDisplayRect() {
        return this.displayRect;
    }

    /**
     * The top-left corner handle serves as the delete handle.
     */
    @Override
    public RectF getDeleteHandle() {
        return new RectF(this.topLeftHandle);
    }

    /**
     * Offsets the box and all six handles by the same amount, which gives the same handles
     * updateHandles would compute; displayRect is then copied.
     */
    @Override
    public void translate(final float x, final float y) {
        this.cropRect.offset(x, y);
        this.bottomRightHandle.offset(x, y);
        this.topLeftHandle.offset(x, y);
        this.leftHandle.offset(x, y);
        this.rightHandle.offset(x, y);
        this.topHandle.offset(x, y);
        this.bottomHandle.offset(x, y);
        this.displayRect.set(this.cropRect);
    }

    // Shifts the two left corners of the rotated rect by the given distance and re-fits the crop rect.
    @Override
    public void dragLeftEdge(final float byX) {
        float[] topLeft = {this.cropRect.left, this.cropRect.top};
        float[] topRight = {this.cropRect.right, this.cropRect.top};
        float[] bottomLeftLayer = {topLeft[0], this.cropRect.bottom};
        float[] bottomRightLayer = {topRight[0], bottomLeftLayer[1]};
        final float[] topLeftPerspective = new float[2];
        final float[] topRightPerspective = new float[2];
        final float[] bottomLeftPerspective = new float[2];
        final float[] bottomRightPerspective = new float[2];
        final Matrix matrix = new Matrix();
        matrix.postRotate(this.getAngle(), this.cropRect.centerX(), this.cropRect.centerY());
        matrix.mapPoints(topLeftPerspective, topLeft);
        matrix.mapPoints(topRightPerspective, topRight);
        matrix.mapPoints(bottomLeftPerspective, bottomLeftLayer);
        matrix.mapPoints(bottomRightPerspective, bottomRightLayer);
        // The segment runs along the top side, the direction the left side moves along, with y
        // negated as in the other drags.
        final LineSegment edgeLine = new LineSegment(topLeftPerspective[0], -topLeftPerspective[1], topRightPerspective[0],
                -topRightPerspective[1]);
        double moveX;
        double moveY;
        // At rotation 0 the top side is horizontal, so the x-only branch applies: left 100 with
        // byX -50 becomes 50.
        if (edgeLine.isHorizontal()) {
            moveX = byX;
            moveY = 0.0f;
        } else if (edgeLine.isVertical()) {
            moveX = 0.0f;
            moveY = byX;
        } else {
            // The quadrant is taken from the vector pointing from top-right to top-left, the
            // opposite direction to the right-edge drag, and the formulas in each range carry the
            // matching signs.
            final int area = GeometryUtil.getQuadrant(topLeftPerspective[0] - topRightPerspective[0],
                    topLeftPerspective[1] - topRightPerspective[1]);
            final double angle = GeometryUtil.getLineAngle(edgeLine, area);
            if (angle < 90.0) {
                final double rangle = Math.toRadians(angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            } else if (angle < 180.0) {
                final double rangle = Math.toRadians(180.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            } else if (angle < 270.0) {
                final double rangle = Math.toRadians(270.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.sin(rangle);
                    moveY = -byX * Math.cos(rangle);
                } else {
                    moveX = byX * Math.sin(rangle);
                    moveY = -byX * Math.cos(rangle);
                }
            } else {
                final double rangle = Math.toRadians(360.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            }
        }
        // Only the two left corners move; the right corners keep their rotated positions.
        topLeft = new float[]{topLeftPerspective[0] + (float) moveX, topLeftPerspective[1] + (float) moveY};
        bottomLeftLayer = new float[]{bottomLeftPerspective[0] + (float) moveX, bottomLeftPerspective[1] + (float) moveY};
        final RectF boundsBeforeRecover = GeometryUtil.getBoundingRect(topLeft, bottomLeftLayer, topRightPerspective, bottomRightPerspective);
        matrix.reset();
        matrix.postRotate(-this.getAngle(), boundsBeforeRecover.centerX(), boundsBeforeRecover.centerY());
        matrix.mapPoints(topLeft);
        matrix.mapPoints(bottomLeftLayer);
        matrix.mapPoints(topRightPerspective);
        matrix.mapPoints(bottomRightPerspective);
        final RectF bounds = GeometryUtil.getBoundingRect(topLeft, bottomLeftLayer, topRightPerspective, bottomRightPerspective);
        // As in the other drags, only width is checked against minSize and displayRect is not
        // refreshed.
        if (bounds.width() >= CropLayer.minSize) {
            this.cropRect = new RectF(bounds);
            this.cropRect.left = Math.min(this.cropRect.left, this.cropRect.right);
            this.updateHandles();
        }
    }

    // Shifts the two right corners of the rotated rect by the given distance and re-fits the crop rect.
    @Override
    public void dragRightEdge(final float byX) {
        float[] topLeft = {this.cropRect.left, this.cropRect.top};
        float[] topRight = {this.cropRect.right, this.cropRect.top};
        float[] bottomLeftLayer = {topLeft[0], this.cropRect.bottom};
        float[] bottomRightLayer = {topRight[0], bottomLeftLayer[1]};
        final float[] topLeftPerspective = new float[2];
        final float[] topRightPerspective = new float[2];
        final float[] bottomLeftPerspective = new float[2];
        final float[] bottomRightPerspective = new float[2];
        final Matrix matrix = new Matrix();
        matrix.postRotate(this.getAngle(), this.cropRect.centerX(), this.cropRect.centerY());
        matrix.mapPoints(topLeftPerspective, topLeft);
        matrix.mapPoints(topRightPerspective, topRight);
        matrix.mapPoints(bottomLeftPerspective, bottomLeftLayer);
        matrix.mapPoints(bottomRightPerspective, bottomRightLayer);
        // Uses the top side as the movement direction, like the left-edge drag.
        final LineSegment edgeLine = new LineSegment(topLeftPerspective[0], -topLeftPerspective[1], topRightPerspective[0],
                -topRightPerspective[1]);
        double moveX;
        double moveY;
        // At rotation 0 this moves x only: a box from 100 to 300 with byX 50 becomes 100 to 350,
        // and at angle 0 the rotate-back leaves the points unchanged.
        if (edgeLine.isHorizontal()) {
            moveX = byX;
            moveY = 0.0f;
        } else if (edgeLine.isVertical()) {
            moveX = 0.0f;
            moveY = byX;
        } else {
            // Quadrant from the vector pointing from top-left to top-right.
            final int area = GeometryUtil.getQuadrant(topRightPerspective[0] - topLeftPerspective[0],
                    topRightPerspective[1] - topLeftPerspective[1]);
            final double angle = GeometryUtil.getLineAngle(edgeLine, area);
            if (angle < 90.0) {
                final double rangle = Math.toRadians(angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            } else if (angle < 180.0) {
                final double rangle = Math.toRadians(180.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            } else if (angle < 270.0) {
                final double rangle = Math.toRadians(270.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.sin(rangle);
                    moveY = byX * Math.cos(rangle);
                } else {
                    moveX = -byX * Math.sin(rangle);
                    moveY = byX * Math.cos(rangle);
                }
            } else {
                final double rangle = Math.toRadians(360.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            }
        }
        // Only the two right corners move before the rotate-back.
        topRight = new float[]{topRightPerspective[0] + (float) moveX, topRightPerspective[1] + (float) moveY};
        bottomRightLayer = new float[]{bottomRightPerspective[0] + (float) moveX, bottomRightPerspective[1] + (float) moveY};
        final RectF boundsBeforeRecover = GeometryUtil.getBoundingRect(topLeftPerspective, bottomLeftPerspective, topRight, bottomRightLayer);
        matrix.reset();
        matrix.postRotate(-this.getAngle(), boundsBeforeRecover.centerX(), boundsBeforeRecover.centerY());
        matrix.mapPoints(topLeftPerspective);
        matrix.mapPoints(bottomLeftPerspective);
        matrix.mapPoints(topRight);
        matrix.mapPoints(bottomRightLayer);
        final RectF bounds = GeometryUtil.getBoundingRect(topLeftPerspective, bottomLeftPerspective, topRight, bottomRightLayer);
        if (bounds.width() >= CropLayer.minSize) {
            this.cropRect = new RectF(bounds);
            this.cropRect.left = Math.min(this.cropRect.left, this.cropRect.right);
            this.updateHandles();
        }
    }

    // Shifts the two top corners of the rotated rect by the given distance and re-fits the crop rect.
    @Override
    public void dragTopEdge(final float byX) {
        float[] topLeft = {this.cropRect.left, this.cropRect.top};
        float[] topRight = {this.cropRect.right, this.cropRect.top};
        float[] bottomLeftLayer = {topLeft[0], this.cropRect.bottom};
        float[] bottomRightLayer = {topRight[0], bottomLeftLayer[1]};
        final float[] topLeftPerspective = new float[2];
        final float[] topRightPerspective = new float[2];
        final float[] bottomLeftPerspective = new float[2];
        final float[] bottomRightPerspective = new float[2];
        final Matrix matrix = new Matrix();
        matrix.postRotate(this.getAngle(), this.cropRect.centerX(), this.cropRect.centerY());
        matrix.mapPoints(topLeftPerspective, topLeft);
        matrix.mapPoints(topRightPerspective, topRight);
        matrix.mapPoints(bottomLeftPerspective, bottomLeftLayer);
        matrix.mapPoints(bottomRightPerspective, bottomRightLayer);
        // The segment runs along the left side from top to bottom, the direction the top side
        // moves along.
        final LineSegment edgeLine = new LineSegment(topLeftPerspective[0], -topLeftPerspective[1], bottomLeftPerspective[0],
                -bottomLeftPerspective[1]);
        double moveX;
        double moveY;
        // At rotation 0 the left side is vertical, so this moves y only: top 100 with byX -20
        // becomes 80.
        if (edgeLine.isHorizontal()) {
            moveX = byX;
            moveY = 0.0f;
        } else if (edgeLine.isVertical()) {
            moveX = 0.0f;
            moveY = byX;
        } else {
            // Quadrant from the vector pointing from bottom-left to top-left, the reverse of the
            // bottom-edge drag.
            final int area = GeometryUtil.getQuadrant(topLeftPerspective[0] - bottomLeftPerspective[0],
                    topLeftPerspective[1] - bottomLeftPerspective[1]);
            final double angle = GeometryUtil.getLineAngle(edgeLine, area);
            if (angle < 90.0) {
                final double rangle = Math.toRadians(angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            } else if (angle < 180.0) {
                final double rangle = Math.toRadians(180.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                } else {
                    moveX = byX * Math.cos(rangle);
                    moveY = byX * Math.sin(rangle);
                }
            } else if (angle < 270.0) {
                final double rangle = Math.toRadians(270.0 - angle);
                if (byX < 0.0f) {
                    moveX = byX * Math.sin(rangle);
                    moveY = -byX * Math.cos(rangle);
                } else {
                    moveX = byX * Math.sin(rangle);
                    moveY = -byX * Math.cos(rangle);
                }
            } else {
                final double rangle = Math.toRadians(360.0 - angle);
                if (byX < 0.0f) {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                } else {
                    moveX = -byX * Math.cos(rangle);
                    moveY = -byX * Math.sin(rangle);
                }
            }
        }
        // Only the two top corners move before the rotate-back.
        topLeft = new float[]{topLeftPerspective[0] + (float) moveX, topLeftPerspective[1] + (float) moveY};
        topRight = new float[]{topRightPerspective[0] + (float) moveX, topRightPerspective[1] + (float) moveY};
        final RectF boundsBeforeRecover = GeometryUtil.getBoundingRect(topLeft, bottomLeftPerspective, topRight, bottomRightPerspective);
        matrix.reset();
        matrix.postRotate(-this.getAngle(), boundsBeforeRecover.centerX(), boundsBeforeRecover.centerY());
        matrix.mapPoints(topLeft);
        matrix.mapPoints(bottomLeftPerspective);
        matrix.mapPoints(topRight);
        matrix.mapPoints(bottomRightPerspective);
        final RectF bounds = GeometryUtil.getBoundingRect(topLeft, bottomLeftPerspective, topRight, bottomRightPerspective);
        if (bounds.width() >= CropLayer.minSize) {
            this.cropRect = new RectF(bounds);
            this.cropRect.left = Math.min(this.cropRect.left, this.cropRect.right);
            this.updateHandles();
        }
    }

    /**
     * Changes only the angle; cropRect and the handles stay put, and the sum is not wrapped, so
     * repeated turns can pass 360.
     */
    @Override
    public void rotateBy(final float rotateDegrees) {
        this.rotation += rotateDegrees;
    }

    /**
     * Every CropLayer reports the same fixed type code.
     */
    @Override
    public int getType() {
        return 6;
    }

    public float getScaleX() {
        return this.scaleX;
    }
}
