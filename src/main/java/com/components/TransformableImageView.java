/*
 * Shows a drawable whose picture the user drags with one finger and pinches and turns with two.
 * All of it is held in one Matrix, transformMatrix, which applyMatrix hands to the view. Touch
 * events change the matrix step by step. When the last finger lifts, optional snapping to a right
 * angle, scale limits and bounds limits correct it, either at once or through MatrixAnimator,
 * which interpolates the nine matrix values. Optional face rectangles follow the picture: each
 * step is also posted to faceMatrix, and applyMatrix maps the rectangles by it, resets it and
 * informs OnFaceChangeListener. fitImage, run from onLayout, resets the matrix to a centred fit
 * and sets the lower scale limits used on release.
 */
package com.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenroro.bigprint.R;

import java.util.ArrayList;
import java.util.List;

public class TransformableImageView extends AppCompatImageView {
    // 动画持续时间
    public int animDuration = 300;

    // 最大缩放倍数
    public float maxScale = 2;

    // 图片初始缩放系数
    public float initialScale = -1;

    // 图片在旋转状态下的适合屏幕的缩放系数
    public float rotatedFitScale = 1;

    // 图片适合屏幕的缩放系数
    public float fitScale = 1;

    /**
     * The single transform from drawable to view coordinates; every gesture, correction, animation
     * frame and fit writes here, and applyMatrix pushes it to the view.
     */
    public Matrix transformMatrix = new Matrix();
    /**
     * Axis-aligned bounds of the drawable after transformMatrix, in view coordinates, refreshed by
     * updateImageRect; its centre is the pivot for rotations, for snapping and for scaling in
     * image-centre mode.
     */
    public RectF imageRect = new RectF();
    /**
     * limitScale, snapRotate and limitBounds choose which corrections run when the gesture ends;
     * useAnimation chooses whether those corrections animate or apply at once.
     */
    public boolean limitScale = false;
    public boolean snapRotate = false;
    public boolean limitBounds = false;
    public boolean useAnimation = false;
    // 是否响应触屏
    public boolean canTouch = true;
    /**
     * layoutNotInit and backToStackTop each let onLayout skip one refit, so that layout pass keeps
     * the current transform instead of resetting it.
     */
    public boolean layoutNotInit;
    public boolean backToStackTop;

    /**
     * Set on the canvas in onDraw so the scaled or rotated bitmap is drawn with antialiasing and
     * bitmap filtering.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * 第1个手指最后一次的位置
     */
    public PointF lastPointer0 = new PointF();

    /**
     * 第2个手指最后一次的位置
     */
    public PointF lastPointer1 = new PointF();

    /**
     * 代表两指中第一根手指的当前位置
     */
    public PointF pointer0 = new PointF();

    /**
     * 代表两指中第二根手指的当前位置
     */
    public PointF pointer1 = new PointF();

    /**
     * Product of every scale factor applied by pinches and limits, kept apart from the matrix so
     * rotation does not change it; fitImage sets it to fitScale.
     */
    public float currentScale = 1;
    /**
     * 图片当前是否处于缩放状态，true为是，false为否
     */
    public boolean isScaling = false;

    /**
     * 上一次触屏点的位置
     */
    public PointF lastTouchPoint = new PointF();

    /**
     * 当前触屏点的中心位置
     */
    public PointF touchCenter = new PointF();

    /**
     * 图片当前是否处于拖动状态，true为是，false为否
     */
    public boolean isDragging = false;

    /**
     * 用于记录开始旋转时指尖触屏点的角度
     */
    public PointF lastVector = new PointF();

    /**
     * 用于记录或计算当前指尖触屏点旋转的角度的临时向量
     */
    public PointF currentVector = new PointF();

    /**
     * 图片当前是否处于旋转状态，true为是，false为否
     */
    public boolean isRotating = false;

    /**
     * 是否允许双指旋转功能，true为是，false为否
     */
    public boolean canRotateByFinger = true;

    /**
     * 当前坐标矩阵转换动画
     */
    public MatrixAnimator animatorHolder = new MatrixAnimator();

    /**
     * A single face rectangle in view coordinates; setFaceRect and setFaceRectList each clear the
     * other, so at most one of faceRect and faceRectList is in use.
     */
    public RectF faceRect;

    public List<RectF> faceRectList;

    public OnFaceChangeListener changeListener;

    public OnOperationListener opListener;

    /**
     * True once a face rectangle or list has been given; only then do gestures post their steps to
     * faceMatrix.
     */
    public boolean faceRectSet;

    /**
     * Transform accumulated since the face rectangles were last mapped; mapFaceRects applies it
     * and resets it to identity.
     */
    public Matrix faceMatrix;

    /**
     * Set when faceMatrix holds steps not yet applied; mapFaceRects does nothing while it is
     * false.
     */
    public boolean needsFaceUpdate;

    /**
     * Matrix values before and after the release corrections; they are the start and end of
     * MatrixAnimator and the source of the face correction.
     */
    public float[] matrixValues = new float[9];
    public float[] matrixValuesAfter = new float[9];

    /**
     * 定义伸缩的中心为图片中心
     */
    private static final int SCALE_CENTER_IMAGE = 0;

    /**
     * 定义伸缩的中心为手指中心
     */
    private static final int SCALE_CENTER_TOUCH = 1;

    /**
     * 指定当前的伸缩中心定义方式
     */
    public int scaleCenterMode = SCALE_CENTER_IMAGE;

    /**
     * Reused result of getScaleCenter, so a caller must read it before the next call overwrites
     * it.
     */
    public PointF scaleCenterBuffer = new PointF();

    public TransformableImageView(Context context) {
        this(context, null);
    }

    public TransformableImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before setupMatrixMode, because the animator takes its duration from
     * animDuration as read from the attributes; later changes to animDuration do not reach the
     * animator.
     */
    public TransformableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        setupMatrixMode();
    }

    public Matrix getTransformableMatrix() {
        return transformMatrix;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running correction animation so it no longer writes the matrix once the view has
        // left the window.
        animatorHolder.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // backToStackTop is checked first, so when both flags are set one layout clears only it
        // and the next clears layoutNotInit; any other layout refits the image and drops the
        // user's transform.
        if (backToStackTop) {
            backToStackTop = false;
        } else if (layoutNotInit) {
            layoutNotInit = false;
        } else {
            fitImage();
        }
    }

    public float[] unitVector = new float[]{1, 0};

    /**
     * mapVectors ignores translation and a uniform scale only lengthens the vector, so the angle
     * of the mapped x unit vector is the rotation, in degrees between minus 180 and 180; a quarter
     * turn clockwise on screen maps (1, 0) to (0, 1) and gives 90.
     */
    private float getCurrentRotateDegree() {
        unitVector[0] = 1;
        unitVector[1] = 0;
        transformMatrix.mapVectors(unitVector);
        return (float) Math.toDegrees(Math.atan2(unitVector[1], unitVector[0]));
    }

    /**
     * In touch mode the centre is lastTouchPoint, which during a two-finger gesture stays where
     * the finger midpoint was when the second finger went down, since only dragging moves it.
     */
    private PointF getScaleCenter() {
        switch (scaleCenterMode) {
            case SCALE_CENTER_IMAGE:
                // 中心点设置为图片中心
                scaleCenterBuffer.set(imageRect.centerX(), imageRect.centerY());
                break;
            case SCALE_CENTER_TOUCH:
                // 中心点设置为触屏点中心
                scaleCenterBuffer.set(lastTouchPoint.x, lastTouchPoint.y);
                break;
            default:
                break;
        }
        return scaleCenterBuffer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        // Average of all pointer positions; with one finger it is that finger's position.
        PointF p = getTouchCenter(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                lastTouchPoint.set(p);
                // 响应触屏时，停止动画的播放
                animatorHolder.cancel();
                // 默认重置标志位
                isRotating = false;
                isScaling = false;
                isDragging = false;
                // Exactly two fingers start pinch and rotation together and one starts a drag;
                // three or more leave every flag false, so moves do nothing until the finger count
                // changes again.
                if (event.getPointerCount() == 2) {
                    // 如果是正好双指落下，则视为开启缩放运算
                    isScaling = true;
                    lastPointer0.set(event.getX(0), event.getY(0));
                    lastPointer1.set(event.getX(1), event.getY(1));
                    // 如果是正好双指落下，则视为开启了旋转运算
                    isRotating = true;
                    // Vector from the first to the second finger, the reference that
                    // rotateByFingers measures the turn against.
                    lastVector.set(
                            event.getX(1) - event.getX(0),
                            event.getY(1) - event.getY(0)
                    );
                } else if (event.getPointerCount() == 1) {
                    // 如果是正好单指落下，则视为开启了拖拽运算
                    isDragging = true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                // Moves post their steps to faceMatrix, so the applyMatrix that follows must map
                // the faces.
                if (faceRectSet) {
                    needsFaceUpdate = true;
                }
                if (isDragging) {
                    translateBy(p);
                }
                if (isScaling) {
                    scaleByFingers(event);
                }
                if (isRotating) {
                    rotateByFingers(event);
                }
                // A single applyMatrix after all three steps, so bounds, faces and the view update
                // once per move.
                if (isDragging || isScaling || isRotating) {
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Corrections run only when at least one limit is on; with all of them off, the
                // release leaves the matrix as the fingers left it.
                if (snapRotate || limitScale || limitBounds) {
                    transformMatrix.getValues(matrixValues);
                    // The order matters: limitTranslate measures the bounds after the rotation and
                    // scale corrections have been applied.
                    if (snapRotate) {
                        snapToRightAngle();
                    }
                    if (limitScale) {
                        scaleToLimit();
                    }
                    if (limitBounds) {
                        limitTranslate();
                    }
                    transformMatrix.getValues(matrixValuesAfter);
                    // The faces take the same correction: the matrix after it times the inverse of
                    // the one before.
                    if (faceMatrix != null && faceRectSet) {
                        Matrix correction = new Matrix();
                        correction.setValues(matrixValues);
                        correction.invert(correction);
                        correction.postConcat(transformMatrix);
                        faceMatrix.postConcat(correction);
                        needsFaceUpdate = true;
                    }
                    // transformMatrix already holds the corrected values; the animator replays the
                    // step from the snapshot before to the one after, and cancel stops any run
                    // still going before start.
                    if (useAnimation) {
                        animatorHolder.startAnimation(matrixValues, matrixValuesAfter);
                        animatorHolder.cancel();
                        animatorHolder.start();
                    } else {
                        applyMatrix();
                    }
                }
            }
            // 继续执行下方的标志位重置
            case MotionEvent.ACTION_POINTER_UP: {
                // The operation ends once, when a finger of the gesture lifts.
                if (isDragging || isScaling || isRotating) {
                    notifyOperationEnd();
                }
                // 将标记全设为false
                isScaling = false;
                isDragging = false;
                isRotating = false;
                if (faceRectSet && changeListener != null) {
                    changeListener.onTransformChanged();
                }
            }
            default:
                break;
        }

        // The superclass still sees every event, but once touch is enabled the view claims the
        // whole gesture by returning true.
        super.onTouchEvent(event);
        // 返回true表明处理方法已经处理该事件
        return true;
    }

    public void setBackToStackTop(boolean backToStackTop) {
        this.backToStackTop = backToStackTop;
    }

    public void setCanRotateByFinger(boolean canRotateByFinger) {
        this.canRotateByFinger = canRotateByFinger;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Copies the rectangle and starts an empty face transform, so only steps made after this call
     * move the face.
     */
    public void setFaceRect(Rect faceRect) {
        this.faceRect = new RectF(faceRect);
        this.faceRectSet = true;
        this.faceMatrix = new Matrix();
        faceRectList = null;
    }

    public void setFaceRectList(List<Rect> faceRectList) {
        this.faceRectList = new ArrayList<>();
        for (Rect r : faceRectList) {
            this.faceRectList.add(new RectF(r));
        }
        this.faceMatrix = new Matrix();
        this.faceRectSet = true;
        faceRect = null;
    }

    public void setLayoutNotInit(boolean layoutNotInit) {
        this.layoutNotInit = layoutNotInit;
    }

    public void setOpListener(OnOperationListener listener) {
        opListener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 更新图层的正交包围矩形
     */
    public final void updateImageRect() {
        // Without a drawable, imageRect keeps its previous value.
        if (getDrawable() != null) {
            imageRect.set(getDrawable().getBounds());
            transformMatrix.mapRect(imageRect, imageRect);
        }
    }

    /**
     * 根据当前缩放范围限制和图片当前方向，以矩阵变换的方式，将图片缩放到合适的大小
     */
    public final void scaleToLimit() {
        // Only one bound applies per release. The lower bound is fitScale when the picture is near
        // upright or upside down, and rotatedFitScale when it is near a quarter turn; otherwise
        // maxScale is the upper bound. For example, currentScale 0.25 with fitScale 0.5 gives
        // factor 2 and scale 0.5, and currentScale 3 with maxScale 2 gives factor 2/3.
        PointF center = getScaleCenter();
        float scaleFactor = 1;
        int quadrant = getRotateQuadrant();
        if (quadrant == 0 && currentScale < fitScale) {
            scaleFactor = fitScale / currentScale;
        } else if (quadrant == 1 && currentScale < rotatedFitScale) {
            scaleFactor = rotatedFitScale / currentScale;
        } else if (!(currentScale > maxScale)) {
            scaleFactor = 1;
        } else {
            scaleFactor = maxScale / currentScale;
        }
        transformMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
        currentScale *= scaleFactor;
    }

    /**
     * 根据之前设置的图片初始缩放系数（比例系数或固定值）来设置适合View的大小
     */
    public final void fitImage() {
        // Fitting starts from a reset matrix, so updateImageRect yields the raw drawable bounds.
        // For a 1080 by 1920 view and a 2000 by 1000 drawable, fitScale is min(0.54, 1.92) = 0.54,
        // and rotatedFitScale, the fit with width and height swapped, is min(0.96, 1.08) = 0.96.
        transformMatrix.reset();
        updateImageRect();
        fitScale = Math.min(getWidth() / imageRect.width(), getHeight() / imageRect.height());
        rotatedFitScale = Math.min(getHeight() / imageRect.width(), getWidth() / imageRect.height());
        currentScale = fitScale * 1;
        transformMatrix.postScale(currentScale, currentScale, imageRect.centerX(), imageRect.centerY());
        updateImageRect();
        // After scaling about its own centre, the image is moved so that its centre sits at the
        // view centre.
        float translateX = (getRight() - getLeft()) / 2 - imageRect.centerX();
        float translateY = (getBottom() - getTop()) / 2 - imageRect.centerY();
        transformMatrix.postTranslate(translateX, translateY);
        applyMatrix();
        // A set initialScale replaces both lower bounds for later releases, but the fit just shown
        // still uses the computed fitScale.
        if (initialScale != -1) {
            fitScale = initialScale;
            rotatedFitScale = initialScale;
        }
    }

    /**
     * Signed angle in degrees from a to b, not wrapped: a at 170 and b at minus 170 degrees gives
     * minus 340, which as a rotation equals plus 20.
     */
    public final float angleBetween(PointF a, PointF b) {
        double a1 = Math.atan2(a.y, a.x);
        double a2 = Math.atan2(b.y, b.x);
        return (float) Math.toDegrees(a2 - a1);
    }

    public final void rotateByFingers(MotionEvent event) {
        if (canRotateByFinger) {
            currentVector.set(
                    event.getX(1) - event.getX(0),
                    event.getY(1) - event.getY(0)
            );
            // Only the turn since the previous move is applied, about the image centre; lastVector
            // then advances so each move adds just its own change.
            float angle = angleBetween(lastVector, currentVector);
            transformMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
            if (faceMatrix != null && faceRectSet) {
                faceMatrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
            }
            lastVector.set(currentVector);
        }
    }

    public final void snapToRightAngle() {
        // Turns to the nearest multiple of 90 with the same sign: 100 degrees gives a net of 90
        // and a turn of minus 10, minus 170 gives minus 180 and a turn of minus 10, and 30 gives 0
        // and a turn of minus 30.
        float degrees = getCurrentRotateDegree();
        float rotateNet = 0;
        float absDegrees = Math.abs(degrees);
        if ((absDegrees > 45) && (absDegrees <= 135)) {
            rotateNet = 90;
        } else if ((absDegrees > 135) && (absDegrees <= 225)) {
            rotateNet = 180;
        } else if ((absDegrees > 225) && (absDegrees <= 315)) {
            rotateNet = 270;
        }
        rotateNet *= degrees < 0 ? -1 : 1;
        transformMatrix.postRotate(rotateNet - degrees, imageRect.centerX(), imageRect.centerY());
    }

    /**
     * 限制图片在图片组件范围内移动,并强制居中
     */
    public final void limitTranslate() {
        // Along an axis where the image is larger than the view, a gap at one edge is closed by
        // moving that edge to the view edge; where it fits, it is centred. With view width 1000,
        // left 100 and right 1300 give deltaX minus 100, and a width of 800 centred at 300 gives
        // 200.
        updateImageRect();
        float deltaX = 0;
        float deltaY = 0;
        if (imageRect.width() > getWidth()) {
            if (imageRect.left > 0) {
                deltaX = -imageRect.left;
            } else if (imageRect.right < getWidth()) {
                deltaX = getWidth() - imageRect.right;
            }
        } else {
            deltaX = getWidth() / 2 - imageRect.centerX();
        }
        if (imageRect.height() > getHeight()) {
            if (imageRect.top > 0) {
                deltaY = -imageRect.top;
            } else if (imageRect.bottom < getHeight()) {
                deltaY = getHeight() - imageRect.bottom;
            }
        } else {
            deltaY = getHeight() / 2 - imageRect.centerY();
        }
        transformMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 将累计的人脸变换应用到人脸矩形上并通知监听者
     */
    public final void mapFaceRects() {
        // faceMatrix holds only the steps since the last mapping, so it is reset afterwards;
        // mapping the same steps again would move the faces twice.
        if (needsFaceUpdate) {
            needsFaceUpdate = false;
            if (faceRect != null) {
                // mapRect stores the axis-aligned bounds of the mapped rectangle, so after a turn
                // the face rectangle becomes that bounding box.
                faceMatrix.mapRect(faceRect, faceRect);
                if (changeListener != null) {
                    changeListener.onFaceRectChanged(
                            faceRect.left,
                            faceRect.top,
                            faceRect.right,
                            faceRect.bottom
                    );
                }
            }
            if (faceRectList != null) {
                for (RectF r : faceRectList) {
                    faceMatrix.mapRect(r, r);
                }
                if (changeListener != null) {
                    changeListener.onFaceRectListChanged(faceRectList);
                }
            }
            faceMatrix.reset();
        }
    }

    /**
     * Animator running from 0 to 1 that writes straight into the enclosing view's transformMatrix
     * and applies it on every frame.
     */
    public class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        public float[] startValues;
        public float[] endValues;
        public float[] currentValues = new float[9];

        public MatrixAnimator() {
            this.setFloatValues(0, 1);
            this.addUpdateListener(this);
        }

        /**
         * The arrays are kept by reference, not copied, so their contents must stay unchanged
         * while the animation runs.
         */
        public void startAnimation(float[] startValues, float[] endValues) {
            this.endValues = endValues;
            this.startValues = startValues;
            // One end listener at a time: the one of the previous lift is dropped.
            removeAllListeners();
            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting the exact end values makes the final matrix independent of the
                    // fraction reached on the last frame.
                    transformMatrix.setValues(endValues);
                    applyMatrix();
                }
            });
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (startValues != null && endValues != null && currentValues != null) {
                for (int i = 0; i < 9; i++) {
                    // Linear interpolation of each entry: a scale entry going from 0.4 to 0.5 is
                    // 0.45 at fraction 0.5.
                    currentValues[i] = startValues[i] + (endValues[i] - startValues[i])
                            * ((Float) animation.getAnimatedValue());
                }
                transformMatrix.setValues(currentValues);
                applyMatrix();
            }
        }
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TransformableImageView);
        maxScale = a.getFloat(R.styleable.TransformableImageView_maxScale, 2);
        initialScale = a.getFloat(R.styleable.TransformableImageView_initialScale, -1);
        animDuration = a.getInteger(R.styleable.TransformableImageView_animDuration, 300);
        limitScale = a.getBoolean(R.styleable.TransformableImageView_limitScale, false);
        snapRotate = a.getBoolean(R.styleable.TransformableImageView_snapRotate, false);
        limitBounds = a.getBoolean(R.styleable.TransformableImageView_limitBounds, false);
        // From XML, animation defaults to on, while a view built without attributes keeps the
        // field default, off.
        useAnimation = a.getBoolean(R.styleable.TransformableImageView_useAnimation, true);
        scaleCenterMode = a.getInt(R.styleable.TransformableImageView_scaleCenterMode, SCALE_CENTER_IMAGE);
        a.recycle();
    }

    public final void setupMatrixMode() {
        // With the MATRIX scale type the image view draws using the matrix set by applyMatrix
        // instead of its own fitting.
        setScaleType(ImageView.ScaleType.MATRIX);
        animatorHolder.setDuration(animDuration);
    }

    /**
     * Returns 1 when the picture is turned more than 45 and at most 135 degrees either way, that
     * is near a quarter turn, and 0 otherwise.
     */
    public final int getRotateQuadrant() {
        int index = 0;
        float absDegrees = Math.abs(getCurrentRotateDegree());
        if ((absDegrees > 45) && (absDegrees <= 135)) {
            index = 1;
        }
        return index;
    }

    public void translateBy(PointF currentPoint) {
        // Offset from the previous touch centre, posted alike to the image and to the face
        // transform.
        float dx = currentPoint.x - lastTouchPoint.x;
        float dy = currentPoint.y - lastTouchPoint.y;
        transformMatrix.postTranslate(dx, dy);
        if (faceMatrix != null && faceRectSet) {
            faceMatrix.postTranslate(dx, dy);
        }
        lastTouchPoint.set(currentPoint);
    }

    public final PointF getTouchCenter(MotionEvent e) {
        touchCenter.set(0, 0);
        int pc = e.getPointerCount();
        for (int i = 0; i < pc; i++) {
            touchCenter.x += e.getX(i);
            touchCenter.y += e.getY(i);
        }
        touchCenter.x /= pc;
        touchCenter.y /= pc;
        return touchCenter;
    }

    public final void notifyOperationEnd() {
        if (opListener != null) {
            opListener.onOperationEnd();
        }
    }

    public final float distance(PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void applyMatrix() {
        // imageRect is refreshed before the faces are mapped and the view updated, so pivots taken
        // by later steps match the new matrix.
        updateImageRect();
        mapFaceRects();
        setImageMatrix(transformMatrix);
    }

    public final void scaleByFingers(MotionEvent event) {
        final PointF center = getScaleCenter();
        pointer0.set(event.getX(0), event.getY(0));
        pointer1.set(event.getX(1), event.getY(1));
        // Ratio of the new finger distance to the previous one: fingers moving from 200 to 300
        // pixels apart give 1.5; the stored positions then advance so each move applies only its
        // own change.
        float scaleFactor = distance(pointer0, pointer1) / distance(lastPointer0, lastPointer1);
        currentScale *= scaleFactor;
        transformMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
        if (faceMatrix != null && faceRectSet) {
            faceMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
        }
        lastPointer0.set(pointer0);
        lastPointer1.set(pointer1);
    }

    public void rotateBy(float rotation) {
        transformMatrix.postRotate(rotation, imageRect.centerX(), imageRect.centerY());
        applyMatrix();
    }

    public void rotateBy(float rotation, boolean mapRect) {
        if (!mapRect) {
            rotateBy(rotation);
        } else {
            transformMatrix.postRotate(rotation, imageRect.centerX(), imageRect.centerY());
            needsFaceUpdate = true;
            // With mapRect, faceMatrix is created if missing and reset, so the face rectangles get
            // exactly this rotation, and any steps not yet mapped are dropped.
            if (faceMatrix == null) {
                faceMatrix = new Matrix();
            }
            faceMatrix.reset();
            faceMatrix.postRotate(rotation, imageRect.centerX(), imageRect.centerY());
            applyMatrix();
            if (changeListener != null) {
                changeListener.onTransformChanged();
            }
        }
    }

    public interface OnOperationListener {
        void onOperationEnd();
    }

    public interface OnFaceChangeListener {
        void onFaceRectChanged(float left, float top, float right, float bottom);

        void onFaceRectListChanged(List<RectF> list);

        void onTransformChanged();
    }
}
