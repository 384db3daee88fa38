/*
 * Holds an ordered list of label elements (stickers, text and GIFs), draws them, and turns touch
 * gestures into editing: selecting, dragging, two-finger scale and rotate, corner scaling, edge
 * resizing, deleting, and a sticker paint (crop) stroke. Item bounds, raw touch points and
 * boundRect share screen coordinates. cropBounds, captured at the first layout, is subtracted from
 * them to draw in view coordinates, so drawing and hit tests need onLayout to have run.
 * onTouchEvent keeps gesture state in fields across events: editMode chooses what MOVE does, and
 * the pending flags defer delete and setting until UP. Redraws go through invalidateView and
 * InvalidateHandler, and ContainerListener is told about adds, removals, selection, motion and
 * release.
 */
package com.zenroro.bigprint.freestyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import defaultpackage.LabelMetrics;
import defaultpackage.LabelElement;
import defaultpackage.TouchConfig;
import defaultpackage.StickerEditSetting;
import defaultpackage.ViewUtils;
import defaultpackage.StickerItem;
import defaultpackage.AppContextHolder;
import defaultpackage.Refreshable;
import defaultpackage.ScreenUtils;
import defaultpackage.TextSticker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import com.zenroro.bigprint.R;

/**
 * The items list owns the z-order: the last entry is drawn on top and is hit-tested first.
 * selectedIndex points into the list or is -1. Both refresh callbacks only schedule a redraw.
 */
public class ContainerView extends FrameLayout implements LabelMetrics.RefreshListener, Refreshable {

    /** 元素类型 */
    private static final int TYPE_STICKER = 1;
    /**
     * Compared with LabelElement.getType(). A TYPE_STICKER element is cast to StickerItem and a
     * TYPE_GIF element to LabelMetrics, so those casts rely on the type code matching the class.
     */
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_GIF = 5;

    /** 工具模式 */
    private static final int MODE_DRAG = 2;
    /**
     * editMode holds one of these or -1 for none. MODE_DRAG moves the item with one finger,
     * MODE_MOVE is the two-finger scale and rotate, MODE_ANIM is set on each frame of the
     * snap-back animation, and MODE_LEFT to MODE_BOTTOM resize one edge.
     */
    private static final int MODE_MOVE = 3;
    private static final int MODE_ITEM_MOVE = 4;
    private static final int MODE_ANIM = 5;
    private static final int MODE_SCALE = 6;
    private static final int MODE_LEFT = 7;
    private static final int MODE_RIGHT = 8;
    private static final int MODE_TOP = 9;
    private static final int MODE_BOTTOM = 10;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 变量
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    /** 所有文字或贴纸 */
    public LinkedList<LabelElement> items;
    /** 当前选中的 */
    public LabelElement current_item;
    /**
     * Reset to -1 whenever an item is removed, because removal shifts the later indices of the
     * list.
     */
    public int selectedIndex;
    /**
     * Read by onDraw to choose which handles to show, and by ACTION_MOVE to choose the edit to
     * apply.
     */
    public int editMode;

    /** 是否可触摸 */
    public boolean touchable;
    /** 未处理的事件也返回已消费 */
    public boolean fullTouchable;
    /** 是否已经完成布局初始化 */
    public boolean initialized = false;
    /** 是否绘制选中元素的控制框 */
    public boolean showController = true;
    /** 按下了删除按钮，抬起时删除 */
    public boolean deletePending = false;
    /** 按下了设置按钮，抬起时进入绘制模式 */
    public boolean settingPending = false;
    /**
     * When false, a paint-mode touch on the selected sticker still selects it but starts no crop
     * stroke.
     */
    public boolean canPaint = true;
    /** 贴纸绘制模式 */
    public boolean paintMode = false;
    /** 是否在边框中心绘制画笔宽度圆 */
    public boolean drawPaintWidthCircle = false;
    /** 是否在触摸点绘制画笔圆 */
    public boolean touchCircleVisible = false;
    /**
     * True from a paint-mode DOWN on the selected sticker until the matching UP. cropMoved records
     * whether the stroke went past the slop, so endCrop runs only for strokes that moved.
     */
    public boolean cropping = false;
    public boolean cropMoved;
    /** 按下后尚未移动（点击） */
    public boolean isTap;
    /** 按下的是元素本身而不是控制点 */
    public boolean bodyTouched;
    /** 点击了空白处 */
    public boolean blankTap;
    /** 是否已超过移动阈值 */
    public boolean moved;
    /** 拖动后元素是否超出边框 */
    public boolean movedOutside;
    /** 是否把选中元素画满整个区域 */
    public boolean cropMode;
    /** 是否自动添加默认文字 */
    public boolean autoDefaultText;
    /** 是否显示设置按钮 */
    public boolean haveSetting;
    /**
     * Colour given to every default text added by this view. setDefaultTextColor switches it
     * between black and white.
     */
    public int defaultTextColor;

    /**
     * Its size (15sp) and centre alignment are set in init. setTextColor changes its colour.
     */
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every item. Its colour filter is set or cleared before each bitmap draw, so a
     * sticker's filter never carries over to the next item.
     */
    public Paint bitmapPaint;
    /** 编辑边框画笔 */
    public Paint framePaint;
    /** 圆圈描边画笔 */
    public Paint strokePaint;
    /** 圆圈填充画笔 */
    public Paint shadowPaint;
    /**
     * Applied to framePaint only while the paint-mode frame is drawn, then removed again.
     */
    public DashPathEffect dashEffect;

    /**
     * Each icon is drawn at the matching handle rect of the selected item. settingIcon stays null
     * until setHaveSetting(true) loads it.
     */
    public Drawable scaleIcon;
    public Drawable settingIcon;
    public Drawable deleteIcon;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public Drawable topIcon;
    public Drawable bottomIcon;

    /** 本视图在屏幕上的区域 */
    public RectF cropBounds;
    /** 图像填充边框 */
    public RectF boundRect;
    /** 边框相对本视图的位置，用于裁剪 */
    public RectF localBoundRect;
    /** 按下时选中元素的区域 */
    public RectF startBounds;
    /** 图像处理临时对象 */
    public RectF tempRect;
    /**
     * Destination of the selected item's bitmap in cropMode, where it is drawn without rotation.
     */
    public RectF fullRect;

    /**
     * Holds the most recent snap-back animation started by animateTo.
     */
    public ValueAnimator animator;

    public ContainerListener listener;
    public ItemSelectedListener itemListener;
    public StickerEditSetting stickerEditSetting;

    /**
     * All redraw requests are sent through this handler as messages.
     */
    public Handler invalidateHandler;

    /**
     * Raw screen coordinates of the last handled point. MOVE advances them after each step, so
     * every translate or edge drag receives the delta since the previous event rather than since
     * DOWN.
     */
    public float touchDownX;
    public float touchDownY;

    /** 两指上一次的距离和角度 */
    public float lastDistance;
    /**
     * Together with lastDistance, replaced on every two-finger MOVE, so scale and rotation are
     * applied relative to the previous event. Example: distance 100 then 120 gives a scale of 1.2.
     */
    public float lastAngle;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 方法
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    public ContainerView(Context context, @Nullable AttributeSet attrs) {
        // Field defaults come from the three-argument constructor first. init then builds the
        // drawables, paints, rects and the empty item list that onDraw and onTouchEvent read.
        this(context, attrs, 0);
        init();
    }

    /**
     * Only plain field defaults are set here. The drawables, paints, tempRect, startBounds and the
     * items list are created in init.
     */
    public ContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fullRect = new RectF();

        cropMode = false;
        movedOutside = false;
        autoDefaultText = false;
        haveSetting = false;

        // The handler keeps only a weak reference to this view, so a queued message does not keep
        // a detached view alive.
        invalidateHandler = new InvalidateHandler(this);

        // Starts at 1, not 0, so a scale ratio computed as newDistance / lastDistance never
        // divides by zero before the first POINTER_DOWN sets a real value.
        lastDistance = 1;
        lastAngle = 0;
        moved = false;
        touchable = true;
        fullTouchable = false;
        defaultTextColor = Color.WHITE;
    }

    /**
     * These static accessors let the anonymous animator listeners in animateTo read and write this
     * view's state.
     */
    public static RectF getStartBounds(ContainerView containerView) {
        return containerView.startBounds;
    }

    public static LabelElement getCurrentItemOf(ContainerView containerView) {
        return containerView.current_item;
    }

    /**
     * Returns the value it stored, so a caller can assign and read it in one expression.
     */
    public static int setEditMode(ContainerView containerView, int editMode) {
        containerView.editMode = editMode;
        return editMode;
    }

    /** Retrieve all of the medias in the background. */
    public LinkedList<LabelElement> getBeans() {
        return items;
    }

    public RectF getBoundRect() {
        return boundRect;
    }

    /** Retrieve the current item. */
    public LabelElement getCurrentBean() {
        // Returns null both when nothing is selected (-1) and when the index is stale after the
        // list shrank.
        if (selectedIndex == -1 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Retrieve the longest GIF duration, doubled until it reaches at least 1000.
     */
    public int getDuration() {
        // Takes the longest duration of any TYPE_GIF item, then doubles it until it is at least
        // 1000. Example: 300 becomes 600, then 1200.
        int duration = 0;
        int maxDuration = 0;
        for (LabelElement bean : items) {
            if (bean.getType() == TYPE_GIF) {
                duration = ((LabelMetrics) bean).getDuration();
                if (duration > maxDuration) {
                    maxDuration = duration;
                }
            }
        }
        // With no GIF, or only zero durations, 0 is returned at once; doubling zero in the loop
        // below would never reach 1000.
        if (maxDuration == 0) {
            return maxDuration;
        }

        // A value already at or above 1000 is returned unchanged, for example 1000 or 1500.
        while (maxDuration < 1000) {
            maxDuration *= 2;
        }

        return maxDuration;
    }

    /**
     * Retrieve the largest GIF frame value.
     */
    public float getFrame() {
        // Largest getProgress value among the GIF items, or 0 when there are none.
        float maxFrame = 0f;
        for (LabelElement bean : items) {
            if (bean.getType() == TYPE_GIF) {
                float frame = ((LabelMetrics) bean).getProgress();
                if (frame > maxFrame) {
                    maxFrame = frame;
                }
            }
        }
        return maxFrame;
    }

    public RectF getRect()
    {
        // Null until the first onLayout captures the view's screen rect.
        return cropBounds;
    }

    /** Retrieve the selected item index. */
    public int getSelectIndex() {
        return selectedIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no items there is nothing to draw, not even handles.
        int len = items.size();
        if (len == 0) {
            return;
        }

        // draw items
        for (int i = 0; i < len; i++) {
            // The selected item is skipped here and drawn after the loop, so it appears above all
            // others and gets its controller.
            if (i == selectedIndex) {
                continue;
            }

            LabelElement item = items.get(i);
            RectF bounds = item.getBounds();
            // Converts screen bounds to canvas coordinates. Example: bounds.left 300 with
            // cropBounds.left 100 draws at x 200.
            tempRect.left = bounds.left - cropBounds.left;
            tempRect.top = bounds.top - cropBounds.top;
            tempRect.right = bounds.right - cropBounds.left;
            tempRect.bottom = bounds.bottom - cropBounds.top;

            // save
            int saveCount0 = canvas.save();

            // Clipping to the bound rect happens only while no edit is active (editMode -1).
            // During a drag, scale or resize the item shows even where it leaves the rect.
            if (localBoundRect != null && editMode == -1) {
                canvas.clipRect(localBoundRect);
            }

            // Rotation is about the item's own centre, so the bitmap turns in place inside its
            // unrotated bounds.
            canvas.rotate(item.getAngle(), tempRect.centerX(), tempRect.centerY());

            // filter
            if (item.getType() == TYPE_STICKER) {
                // Stickers get a filter built from their parameters. Every other type clears the
                // shared filter.
                bitmapPaint.setColorFilter(buildColorFilter((StickerItem) item));
            } else {
                bitmapPaint.setColorFilter(null);
            }

            // draw content
            Bitmap src;
            // A missing or recycled bitmap is skipped rather than drawn.
            if ((src = item.getBitmap()) != null && !src.isRecycled()) {
                canvas.drawBitmap(src, null, tempRect, bitmapPaint);
            }

            // restore
            canvas.restoreToCount(saveCount0);
        }

        // draw current
        if (selectedIndex < len && selectedIndex >= 0) {
            // The selected item is drawn last so it sits on top, followed by its frame and
            // handles.
            LabelElement item = items.get(selectedIndex);

            RectF bounds = item.getBounds();
            RectF scaleBtn = item.getScaleHandle();
            RectF settingBtn = item.getSettingHandle();
            RectF deleteBtn = item.getDeleteHandle();
            RectF leftBtn = item.getLeftHandle();
            RectF rightBtn = item.getRightHandle();
            RectF topBtn = item.getTopHandle();
            RectF bottomBtn = item.getBottomHandle();

            tempRect.left = bounds.left - cropBounds.left;
            tempRect.top = bounds.top - cropBounds.top;
            tempRect.right = bounds.right - cropBounds.left;
            tempRect.bottom = bounds.bottom - cropBounds.top;

            // save
            int saveCount = canvas.save();

            // The same clip rule as for the other items applies: clip only when no edit mode is
            // active.
            if (localBoundRect != null && editMode == -1) {
                canvas.clipRect(localBoundRect);
            }
            // In cropMode the selected item fills fullRect, unrotated, instead of its own bounds.
            // The filter is not reset here, so the last one set on bitmapPaint is used.
            if (cropMode) {
                // draw all content
                Bitmap all;
                if ((all = item.getBitmap()) != null && !all.isRecycled()) {
                    canvas.drawBitmap(all, null, fullRect, bitmapPaint);
                }
            } else {
                canvas.rotate(item.getAngle(), tempRect.centerX(), tempRect.centerY());

                // filter
                if (item.getType() == TYPE_STICKER) {
                    bitmapPaint.setColorFilter(buildColorFilter((StickerItem) item));
                } else {
                    bitmapPaint.setColorFilter(null);
                }

                // content
                Bitmap src = item.getBitmap();
                if (src != null && !src.isRecycled()) {
                    canvas.drawBitmap(src, null, tempRect, bitmapPaint);
                }
            }
            // restore
            canvas.restoreToCount(saveCount);

            // draw current item controller
            if (paintMode) {
                // In paint mode only a dashed frame is drawn, and only for stickers, with no
                // handles.
                if (item.getType() == TYPE_STICKER) {
                    saveCount = canvas.save();

                    // dashed container
                    canvas.rotate(item.getAngle(), tempRect.centerX(), tempRect.centerY());
                    // framePaint is shared with the solid frame drawn below, so the dash effect is
                    // removed right after use.
                    framePaint.setPathEffect(dashEffect);
                    canvas.drawRect(tempRect, framePaint);
                    framePaint.setPathEffect(null);

                    // restore
                    canvas.restoreToCount(saveCount);
                }
            } else if (showController && editMode != MODE_MOVE) {
                // The frame and handles are hidden during a two-finger gesture (MODE_MOVE) and
                // after a blank tap clears showController.
                saveCount = canvas.save();

                // container
                canvas.rotate(item.getAngle(), tempRect.centerX(), tempRect.centerY());
                // The icons below are placed in the same rotated canvas as the frame, so they turn
                // with the item.
                canvas.drawRect(tempRect, framePaint);

                // handles
                if (editMode == MODE_SCALE) {

                    // While scaling only the scale handle is shown. Each edge is offset into view
                    // coordinates and rounded by adding 0.5 before the int cast: 10.6 becomes
                    // 11.1, then 11.
                    scaleIcon.setBounds((int) (scaleBtn.left - cropBounds.left + 0.5f), (int) (scaleBtn.top - cropBounds.top + 0.5f), (int) (scaleBtn.right - cropBounds.left + 0.5f), (int) (scaleBtn.bottom - cropBounds.top + 0.5f));
                    scaleIcon.draw(canvas);
                } else if (editMode == MODE_LEFT || editMode == MODE_RIGHT) {

                    // A horizontal resize shows only the left and right handles.
                    leftIcon.setBounds((int) (leftBtn.left - cropBounds.left + 0.5f), (int) (leftBtn.top - cropBounds.top + 0.5f), (int) (leftBtn.right - cropBounds.left + 0.5f), (int) (leftBtn.bottom - cropBounds.top + 0.5f));
                    leftIcon.draw(canvas);

                    rightIcon.setBounds((int) (rightBtn.left - cropBounds.left + 0.5f), (int) (rightBtn.top - cropBounds.top + 0.5f), (int) (rightBtn.right - cropBounds.left + 0.5f), (int) (rightBtn.bottom - cropBounds.top + 0.5f));
                    rightIcon.draw(canvas);
                } else if (editMode == MODE_TOP || editMode == MODE_BOTTOM) {

                    // A vertical resize shows only the top and bottom handles.
                    topIcon.setBounds((int) (topBtn.left - cropBounds.left + 0.5f), (int) (topBtn.top - cropBounds.top + 0.5f), (int) (topBtn.right - cropBounds.left + 0.5f), (int) (topBtn.bottom - cropBounds.top + 0.5f));
                    topIcon.draw(canvas);

                    bottomIcon.setBounds((int) (bottomBtn.left - cropBounds.left + 0.5f), (int) (bottomBtn.top - cropBounds.top + 0.5f), (int) (bottomBtn.right - cropBounds.left + 0.5f), (int) (bottomBtn.bottom - cropBounds.top + 0.5f));
                    bottomIcon.draw(canvas);
                } else {

                    // With no edit active, every handle that applies to the item is drawn.
                    scaleIcon.setBounds((int) (scaleBtn.left - cropBounds.left + 0.5f), (int) (scaleBtn.top - cropBounds.top + 0.5f), (int) (scaleBtn.right - cropBounds.left + 0.5f), (int) (scaleBtn.bottom - cropBounds.top + 0.5f));
                    scaleIcon.draw(canvas);

                    // The setting button is drawn only for stickers and only when haveSetting is
                    // on, which also loads settingIcon.
                    if (haveSetting && item.getType() == TYPE_STICKER) {

                        settingIcon.setBounds((int) (settingBtn.left - cropBounds.left + 0.5f), (int) (settingBtn.top - cropBounds.top + 0.5f), (int) (settingBtn.right - cropBounds.left + 0.5f), (int) (settingBtn.bottom - cropBounds.top + 0.5f));
                        settingIcon.draw(canvas);
                    }

                    deleteIcon.setBounds((int) (deleteBtn.left - cropBounds.left + 0.5f), (int) (deleteBtn.top - cropBounds.top + 0.5f), (int) (deleteBtn.right - cropBounds.left + 0.5f), (int) (deleteBtn.bottom - cropBounds.top + 0.5f));
                    deleteIcon.draw(canvas);

                    // Text items get no edge handles; every other type gets all four.
                    if (item.getType() != TYPE_TEXT) {
                        leftIcon.setBounds((int) (leftBtn.left - cropBounds.left + 0.5f), (int) (leftBtn.top - cropBounds.top + 0.5f), (int) (leftBtn.right - cropBounds.left + 0.5f), (int) (leftBtn.bottom - cropBounds.top + 0.5f));
                        leftIcon.draw(canvas);

                        rightIcon.setBounds((int) (rightBtn.left - cropBounds.left + 0.5f), (int) (rightBtn.top - cropBounds.top + 0.5f), (int) (rightBtn.right - cropBounds.left + 0.5f), (int) (rightBtn.bottom - cropBounds.top + 0.5f));
                        rightIcon.draw(canvas);

                        topIcon.setBounds((int) (topBtn.left - cropBounds.left + 0.5f), (int) (topBtn.top - cropBounds.top + 0.5f), (int) (topBtn.right - cropBounds.left + 0.5f), (int) (topBtn.bottom - cropBounds.top + 0.5f));
                        topIcon.draw(canvas);

                        bottomIcon.setBounds((int) (bottomBtn.left - cropBounds.left + 0.5f), (int) (bottomBtn.top - cropBounds.top + 0.5f), (int) (bottomBtn.right - cropBounds.left + 0.5f), (int) (bottomBtn.bottom - cropBounds.top + 0.5f));
                        bottomIcon.draw(canvas);
                    }
                }

                // restore
                canvas.restoreToCount(saveCount);
            }

            // drawDot and drawTouchCircle each check their own flag, so calling them on every
            // frame draws nothing while the flags are off.
            if (item instanceof StickerItem) {
                final StickerItem sticker = (StickerItem) item;
                // draw dot if need
                drawDot(canvas, sticker.getRadius());

                // touch location
                drawTouchCircle(canvas, sticker.getRadius());
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs once. cropBounds and localBoundRect are fixed at the first layout, and later layout
        // passes do not update them.
        if (!initialized) {
            cropBounds = ViewUtils.getScreenRect(this);

            // If setBoundRect was called before layout, its rect is converted to view coordinates
            // here.
            if (boundRect != null) {
                if (localBoundRect == null) {
                    localBoundRect = new RectF();
                }

                localBoundRect.set(boundRect.left - cropBounds.left, boundRect.top - cropBounds.top, boundRect.right - cropBounds.left, boundRect.bottom - cropBounds.top);
            }

            initialized = true;
        }
    }

    @Override
    public void onRefresh() {
        invalidateView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When untouchable, the event is declined before any listener is told.
        if (!touchable) {
            return false;
        }

        // onTouchDown fires for every first-finger DOWN, even when there are no items.
        if (listener != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown();
        }

        // Editing needs a finished layout and at least one item. Otherwise the blank-area path
        // below handles the event.
        if (initialized && items != null && items.size() != 0) {
            // The action is masked so that a second finger's POINTER_DOWN or POINTER_UP is matched
            // too.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if (e.getPointerCount() == 1) {
                        touchDownX = e.getRawX();
                        touchDownY = e.getRawY();
                        // Per-gesture state is reset at each first-finger DOWN.
                        showController = true;
                        moved = false;
                        bodyTouched = false;
                        if (selectedIndex >= 0 && selectedIndex < items.size()) {
                            current_item = items.get(selectedIndex);

                            // Maps the raw touch point through the item's matrix so it can be
                            // tested against the item's bounds and handle rects.
                            float[] mappedXY = new float[2];
                            current_item.getMatrix().mapPoints(mappedXY, new float[]{touchDownX, touchDownY});

                            RectF bounds = current_item.getBounds();
                            RectF leftBtn = current_item.getLeftHandle();
                            RectF rightBtn = current_item.getRightHandle();
                            RectF topBtn = current_item.getTopHandle();
                            RectF bottomBtn = current_item.getBottomHandle();

                            // Distances from the mapped point to three corners: bottom-right for
                            // scale, top-left for delete, bottom-left for setting. Example: mapped
                            // (105, 203) against corner (100, 200) gives sqrt(25 + 9), about 5.8,
                            // which hits if it is at most handleDeviation + halfTouch.
                            float bottom_right_dis = (float) Math.sqrt((mappedXY[0] - bounds.right) * (mappedXY[0] - bounds.right) + (mappedXY[1] - bounds.bottom) * (mappedXY[1] - bounds.bottom));
                            float top_left_dis = (float) Math.sqrt((mappedXY[0] - bounds.left) * (mappedXY[0] - bounds.left) + (mappedXY[1] - bounds.top) * (mappedXY[1] - bounds.top));
                            float bottom_left_dis = (float) Math.sqrt((mappedXY[0] - bounds.left) * (mappedXY[0] - bounds.left) + (mappedXY[1] - bounds.bottom) * (mappedXY[1] - bounds.bottom));
                            // Paint mode: a touch inside the selected sticker starts a stroke;
                            // otherwise another sticker may be picked.
                            if (paintMode) {
                                if (bounds.contains(mappedXY[0], mappedXY[1])) {
                                    // touch current label
                                    if (canPaint) {
                                        // Stroke coordinates passed to the sticker are the raw
                                        // touch point minus the bounds' top-left corner.
                                        cropping = true;
                                        cropMoved = false;
                                        touchCircleVisible = false;
                                        ((StickerItem) current_item).beginCrop(touchDownX - bounds.left, touchDownY - bounds.top);
                                    }

                                    current_item.setSelected(true);
                                    // editMode -1 leaves MOVE to the crop branch only.
                                    editMode = -1;
                                    invalidateView();

                                    return true;
                                }

                                // 选择其他贴纸
                                int selectIndex = findItemIndex(touchDownX, touchDownY, true);
                                // stickersOnly is true, so in paint mode only stickers can be
                                // picked; text and GIFs are passed over.
                                if (selectIndex != -1) {
                                    selectedIndex = selectIndex;
                                    current_item = items.get(selectedIndex);
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = -1;
                                    if (stickerEditSetting != null) {
                                        stickerEditSetting.onStickerSelected(current_item);
                                    }
                                    return true;
                                }
                                // A blank touch in paint mode only hides the controller. blankTap
                                // stays false, so no default text is added.
                                editMode = -1;
                                showController = false;
                            } else {
                                // A touch inside the selected item tests the corner handles first,
                                // then the edges, then the body.
                                if (bounds.contains(mappedXY[0], mappedXY[1])) {
                                    // touch current label or its handles

                                    if (bottom_right_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                        // The branches run in this order, so where a corner's
                                        // circle overlaps an edge rect the corner wins: scale,
                                        // then delete, then setting, then the four edges, then the
                                        // body.
                                        editMode = MODE_SCALE;
                                    } else if (top_left_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                        // Delete is only flagged here and carried out on UP; any
                                        // move past the slop clears it first.
                                        deletePending = true;
                                    } else if (haveSetting
                                            && bottom_left_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                        settingPending = true;
                                    } else if (leftBtn.contains(mappedXY[0], mappedXY[1])) {
                                        editMode = MODE_LEFT;
                                    } else if (rightBtn.contains(mappedXY[0], mappedXY[1])) {
                                        editMode = MODE_RIGHT;
                                    } else if (topBtn.contains(mappedXY[0], mappedXY[1])) {
                                        editMode = MODE_TOP;
                                    } else if (bottomBtn.contains(mappedXY[0], mappedXY[1])) {
                                        editMode = MODE_BOTTOM;
                                    } else {
                                        // A body touch starts a drag and counts as a tap until the
                                        // finger passes the slop.
                                        editMode = MODE_DRAG;
                                        isTap = true;
                                        bodyTouched = true;
                                        if (itemListener != null) {
                                            itemListener.onItemSelected();
                                        }
                                    }

                                    invalidateView();

                                    current_item.setSelected(true);
                                    // Saved so that a drag that leaves the bound rect can snap
                                    // back to this position on UP.
                                    startBounds.set(current_item.getBounds());

                                    if (listener != null) {
                                        listener.onItemSelected(current_item);
                                    }

                                    return true;
                                }

                                // The point lies outside the bounds but can still be on a handle,
                                // since handles may extend past the edges. Here setting is tested
                                // before delete.
                                if (bottom_right_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                    // touch scale handle
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = MODE_SCALE;
                                    return true;
                                }
                                if (haveSetting
                                        && bottom_left_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                    // touch setting button
                                    current_item.setSelected(true);
                                    invalidateView();
                                    settingPending = true;
                                    return true;
                                }
                                if (top_left_dis <= StickerItem.handleDeviation + TouchConfig.halfTouch) {
                                    // touch remove button
                                    current_item.setSelected(true);
                                    invalidateView();
                                    deletePending = true;
                                    return true;
                                }
                                if (leftBtn.contains(mappedXY[0], mappedXY[1])) {
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = MODE_LEFT;
                                    return true;
                                }
                                if (rightBtn.contains(mappedXY[0], mappedXY[1])) {
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = MODE_RIGHT;
                                    return true;
                                }
                                if (topBtn.contains(mappedXY[0], mappedXY[1])) {
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = MODE_TOP;
                                    return true;
                                }
                                if (bottomBtn.contains(mappedXY[0], mappedXY[1])) {
                                    current_item.setSelected(true);
                                    invalidateView();
                                    editMode = MODE_BOTTOM;
                                    return true;
                                }

                                // No handle was hit, so every item is hit-tested from the top.
                                // findItemIndex moves the hit item to the end, so the returned
                                // index is its new top position.
                                int selectIndex = findItemIndex(touchDownX, touchDownY, false);
                                if (selectIndex != -1) {
                                    isTap = true;
                                    editMode = MODE_DRAG;
                                    selectedIndex = selectIndex;
                                    current_item = items.get(selectedIndex);
                                    current_item.setSelected(true);
                                    startBounds.set(current_item.getBounds());
                                    invalidateView();
                                    if (itemListener != null) {
                                        itemListener.onItemSelected();
                                    }
                                    if (listener != null) {
                                        listener.onItemSelected(current_item);
                                    }
                                    return true;
                                }
                                // A blank touch: the controller is hidden, and blankTap lets UP
                                // add default text.
                                editMode = -1;
                                showController = false;
                                blankTap = true;
                            }
                        } else { // no current selected item

                            // With nothing selected, the touch can only pick an item or count as a
                            // blank tap.
                            int selectIndex = findItemIndex(touchDownX, touchDownY, false);
                            if (selectIndex != -1) {
                                isTap = true;
                                editMode = MODE_DRAG;
                                selectedIndex = selectIndex;
                                current_item = items.get(selectedIndex);
                                current_item.setSelected(true);
                                startBounds.set(current_item.getBounds());
                                invalidateView();
                                if (itemListener != null) {
                                    itemListener.onItemSelected();
                                }
                                if (listener != null) {
                                    listener.onItemSelected(current_item);
                                }
                                return true;
                            }
                            editMode = -1;
                            showController = false;
                            blankTap = true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP: {

                    // Starts from fullTouchable and turns true for every editing mode. It decides
                    // both onItemReleased and the return value.
                    boolean isNeedInvalid = fullTouchable;

                    if (editMode == MODE_DRAG || editMode == MODE_SCALE || editMode == MODE_LEFT
                            || editMode == MODE_RIGHT || editMode == MODE_TOP || editMode == MODE_BOTTOM
                            || editMode == MODE_MOVE) {
                        isNeedInvalid = true;
                    }

                    // The item is unmarked as selected on every release, including a second
                    // finger's POINTER_UP. selectedIndex is kept, so the controller stays.
                    if (current_item != null) {
                        current_item.setSelected(false);
                    }

                    // The pending delete from DOWN is carried out now, which also clears the
                    // selection.
                    if (deletePending) {
                        deletePending = false;
                        removeItemAt(selectedIndex);
                    }
                    // The setting action runs only for stickers. For other types the pending flag
                    // is dropped.
                    if (settingPending && current_item.getType() == TYPE_STICKER) {
                        // A setting press on a sticker switches the view into paint mode.
                        paintMode = true;
                    }
                    settingPending = false;

                    // click
                    if (e.getPointerCount() == 1 && isTap) {
                        // On a tap, default text is removed unless the current item is itself the
                        // default text, so tapping the default text keeps it.
                        if (autoDefaultText && (getCurrentBean() == null || !(getCurrentBean() instanceof TextSticker) || !getResources().getString(R.string.sticker_default_text).equals(((TextSticker) current_item).getText()))) {
                            removeDefaultText();
                        }

                        // Tells the listener which item was tapped and whether its body was hit.
                        // MODE_ITEM_MOVE is overwritten with -1 below unless paint mode is on.
                        if (listener != null) {
                            listener.onItemMoved(current_item, bodyTouched);
                            editMode = MODE_ITEM_MOVE;
                        }
                    }
                    // A blank tap inside boundRect, or anywhere when boundRect is null, places
                    // default text at the raw touch point.
                    if (autoDefaultText && e.getPointerCount() == 1 && blankTap) {
                        if (boundRect == null || boundRect != null && boundRect.contains(touchDownX, touchDownY)) {
                            if (getCurrentBean() != null && getCurrentBean() instanceof TextSticker && getResources().getString(R.string.sticker_default_text).equals(((TextSticker) current_item).getText())) {
                                // If the selected item is the default text, it is taken out and
                                // added again at the tap point, which moves it there.
                                items.remove(selectedIndex);
                                addItem(new TextSticker(getResources().getString(R.string.sticker_default_text), touchDownX, touchDownY, defaultTextColor));
                            } else {
                                // Otherwise any default text elsewhere is cleared first, so a
                                // blank tap leaves one default text at most.
                                removeDefaultText();
                                addItem(new TextSticker(getResources().getString(R.string.sticker_default_text), touchDownX, touchDownY, defaultTextColor));
                            }
                        }
                    }

                    // Released only after a gesture that edited something, or always when
                    // fullTouchable is set.
                    if (listener != null && isNeedInvalid) {
                        listener.onItemReleased();
                    }

                    // 拖出边框则弹回
                    if (boundRect != null && !cropMode && movedOutside) {
                        // An item dragged wholly outside the bound rect animates back to where it
                        // was at DOWN.
                        animateTo(current_item.getBounds());
                    }
                    movedOutside = false;
                    moved = false;
                    isTap = false;
                    blankTap = false;
                    // Outside paint mode the edit mode always ends at release. In paint mode it
                    // stays as DOWN set it.
                    if (!paintMode) {
                        editMode = -1;
                    } else if (cropping && cropMoved) {
                        // endCrop and onPaintFinished run only when the stroke moved past the
                        // slop; a plain tap in paint mode draws nothing.
                        touchCircleVisible = false;
                        ((StickerItem) current_item).endCrop();
                        if (stickerEditSetting != null) {
                            stickerEditSetting.onPaintFinished();
                        }
                    }
                    cropping = false;
                    invalidateView();

                    // Consumed only when an edit happened, or when fullTouchable asks for every
                    // event.
                    return isNeedInvalid;
                }

                case MotionEvent.ACTION_MOVE: {
                    // The two-finger gesture applies only outside paint mode, with two or more
                    // pointers, and after POINTER_DOWN chose an item.
                    if (!paintMode && e.getPointerCount() > 1 && editMode == MODE_MOVE) {

                        float newDistance = pointerDistance(e);
                        // While still a tap, a change in finger distance within the system touch
                        // slop is ignored. Example: slop 8, distance 100 to 105 gives no scale.
                        if (isTap && Math.abs(newDistance - lastDistance) <= ViewConfiguration.getTouchSlop()) {
                            return true;
                        }

                        // notify
                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;

                        // rotate
                        float newAngle = pointerAngle(e);
                        // Rotation is the change in finger angle since the last event. Example:
                        // 30° then 40° rotates by 10°.
                        float angle = newAngle - lastAngle;

                        // scale
                        float scale = newDistance / lastDistance;

                        // Rotate and scale are both relative to the previous event, because
                        // lastAngle and lastDistance are replaced right after.
                        current_item.rotateBy(angle);
                        current_item.scaleBy(scale);

                        lastAngle = newAngle;
                        lastDistance = newDistance;

                        invalidateView();
                        return true;
                    }

                    // One-finger moves use raw screen coordinates, the same space as touchDownX
                    // and the item bounds.
                    float cx = e.getRawX();
                    float cy = e.getRawY();

                    float dx = cx - touchDownX;
                    float dy = cy - touchDownY;

                    // Until the first move passes the slop on either axis, the event is ignored.
                    // Example: slop 8, dx 3, dy 4 ignores it. Once moved is true, every later move
                    // passes.
                    if (!moved && !(Math.abs(dx) >= TouchConfig.touchSlop) && !(Math.abs(dy) >= TouchConfig.touchSlop)) {
                        break;
                    }

                    moved = true;

                    // A paint stroke consumes the move before any other edit and leaves the
                    // pending flags as they are.
                    if (paintMode && cropping) {
                        cropMoved = true;
                        touchCircleVisible = true;

                        RectF bounds = current_item.getBounds();

                        StickerItem sticker = (StickerItem) current_item;

                        // Passes the previous and the current point, both relative to the bounds'
                        // top-left, so the sticker receives one stroke segment per event.
                        sticker.moveCrop(touchDownX - bounds.left, touchDownY - bounds.top, cx - bounds.left, cy - bounds.top);

                        touchDownX = cx;
                        touchDownY = cy;
                        invalidateView();
                        break;
                    }

                    // moving cancels pending button clicks
                    deletePending = false;
                    // Movement past the slop cancels delete and setting presses, so a press that
                    // turns into a drag does nothing on UP.
                    settingPending = false;

                    // The item is translated by the delta since the last event. movedOutside is
                    // recomputed on each step, so only the final position decides the snap-back.
                    if (editMode == MODE_DRAG) {
                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        current_item.translate(dx, dy);

                        movedOutside = isOutside(current_item.getBounds());

                        touchDownX = cx;
                        touchDownY = cy;

                        invalidateView();
                    } else if (editMode == MODE_SCALE) {

                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        // The scale handle gets the previous and current raw points; the item
                        // works out its new size from them.
                        current_item.dragScaleHandle(touchDownX, touchDownY, cx, cy);
                        touchDownX = cx;
                        touchDownY = cy;
                        invalidateView();
                    } else if (editMode == MODE_LEFT) {

                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        // Both points go through the item's matrix and only the x difference is
                        // used, so when the item is rotated the edge follows the drag along the
                        // item's own horizontal axis.
                        float[] srcPoints = new float[2];
                        current_item.getMatrix().mapPoints(srcPoints, new float[]{touchDownX, touchDownY});

                        float[] dstPointers = new float[2];
                        current_item.getMatrix().mapPoints(dstPointers, new float[]{cx, cy});

                        float offsetX = dstPointers[0] - srcPoints[0];

                        current_item.dragLeftEdge(offsetX);

                        touchDownX = cx;
                        touchDownY = cy;

                        invalidateView();
                    } else if (editMode == MODE_RIGHT) {
                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        float[] srcPoints = new float[2];
                        current_item.getMatrix().mapPoints(srcPoints, new float[]{touchDownX, touchDownY});

                        float[] dstPointers = new float[2];
                        current_item.getMatrix().mapPoints(dstPointers, new float[]{cx, cy});

                        float offsetX = dstPointers[0] - srcPoints[0];

                        // Same mapping as for the left edge; the mapped x delta moves the right
                        // edge.
                        current_item.dragRightEdge(offsetX);

                        touchDownX = cx;
                        touchDownY = cy;

                        invalidateView();
                    } else if (editMode == MODE_TOP) {
                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        float[] srcPoints = new float[2];
                        current_item.getMatrix().mapPoints(srcPoints, new float[]{touchDownX, touchDownY});

                        float[] dstPointers = new float[2];
                        current_item.getMatrix().mapPoints(dstPointers, new float[]{cx, cy});

                        float offsetY = dstPointers[1] - srcPoints[1];

                        // The mapped y delta moves the top edge, measured along the item's own
                        // vertical axis.
                        current_item.dragTopEdge(offsetY);

                        touchDownX = cx;
                        touchDownY = cy;

                        invalidateView();
                    } else if (editMode == MODE_BOTTOM) {
                        if (listener != null) {
                            listener.onScaleStart();
                        }

                        isTap = false;
                        blankTap = false;

                        float[] srcPoints = new float[2];
                        current_item.getMatrix().mapPoints(srcPoints, new float[]{touchDownX, touchDownY});

                        float[] dstPointers = new float[2];
                        current_item.getMatrix().mapPoints(dstPointers, new float[]{cx, cy});

                        float offsetY = dstPointers[1] - srcPoints[1];

                        // The mapped y delta moves the bottom edge.
                        current_item.dragBottomEdge(offsetY);

                        touchDownX = cx;
                        touchDownY = cy;

                        invalidateView();
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Baselines for the two-finger gesture, so the first two-finger MOVE measures
                    // from this moment.
                    lastDistance = pointerDistance(e);
                    lastAngle = pointerAngle(e);

                    // getX(0) is view-local, so cropBounds is added to reach the screen space the
                    // items use. Only the first finger is hit-tested.
                    int selectIndex = findItemIndex(e.getX(0) + cropBounds.left, e.getY(0) + cropBounds.top, false);

                    if (selectIndex != -1) {
                        editMode = MODE_MOVE;
                        isTap = true;
                        selectedIndex = selectIndex;
                        current_item = items.get(selectedIndex);
                        current_item.setSelected(true);
                        startBounds.set(current_item.getBounds());
                        invalidateView();
                        return true;
                    }

                    // select nothing
                    editMode = -1;
                    // A second finger away from every item hides the controller and starts no
                    // gesture.
                    showController = false;
                    invalidateView();
                    break;
                }
                default:
                    break;
            }

            // Events not returned above are consumed only when fullTouchable is set.
            return fullTouchable;
        }

        // 空白区域：点击添加默认文字
        if (autoDefaultText) {
            // getAction is not masked here, so pointer actions fall into default, where only a
            // release of the one finger adds text.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw (screen) coordinates, as MOVE compares them and items are placed in.
                    touchDownX = e.getRawX();
                    touchDownY = e.getRawY();
                    // With no items, a touch starts as a possible tap that would add default text.
                    blankTap = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float cx = e.getRawX();
                    float cy = e.getRawY();

                    float offsetX = cx - touchDownX;
                    float offsetY = cy - touchDownY;

                    // A move past the slop on either axis turns the blank tap into a drag, which
                    // adds nothing.
                    if (Math.abs(offsetX) >= TouchConfig.touchSlop || Math.abs(offsetY) >= TouchConfig.touchSlop) {
                        blankTap = false;
                    }
                    break;
                }
                default: {
                    // Only the release of a single finger that never passed the slop adds default
                    // text at the down point.
                    if (blankTap && e.getAction() == MotionEvent.ACTION_UP) {
                        addItem(new TextSticker(getResources().getString(R.string.sticker_default_text), touchDownX, touchDownY, defaultTextColor));
                    }
                    // A cancelled gesture or a second finger is no tap.
                    blankTap = false;
                    break;
                }
            }
        }

        // The blank-area path declines the event unless fullTouchable is set.
        return fullTouchable;
    }

    /** Set the bound rect of the background. */
    public void setBoundRect(RectF boundRect) {
        // Before the first layout only the rect is stored, and onLayout converts it. Every item
        // lying wholly outside the new rect is removed and the selection is cleared.
        this.boundRect = boundRect;

        if (initialized) {
            if (localBoundRect == null) {
                localBoundRect = new RectF();
            }
            localBoundRect.set(this.boundRect.left - cropBounds.left, this.boundRect.top - cropBounds.top, this.boundRect.right - cropBounds.left, this.boundRect.bottom - cropBounds.top);
        }

        removeOutsideItems();
        invalidateView();
    }

    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    /**
     * Set the editable listener.
     */
    public void setContainerListener(ContainerListener listener) {
        this.listener = listener;
    }

    /** Set the default text color, black or white. */
    public void setDefaultTextColor(boolean black) {
        // Affects only default texts added after this call.
        defaultTextColor = black ? Color.BLACK : Color.WHITE;
    }

    public void setDrawPaintWidthCircle(boolean draw) {
        this.drawPaintWidthCircle = draw;
    }

    /** Set the is full touchable. */
    public void setFullTouchable(boolean fullTouchable) {
        this.fullTouchable = fullTouchable;
    }

    /** Set whether the setting button is shown. */
    public void setHaveSetting(boolean haveSetting) {
        this.haveSetting = haveSetting;
        // init runs before haveSetting can be turned on, so the setting icon is loaded here on
        // first enable.
        if (haveSetting && settingIcon == null) {
            settingIcon = getResources().getDrawable(R.drawable.sticker_setting);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemListener = listener;
    }

    public void setPaintMode(int paintMode) {
        // Applies only to a selected sticker; any other type, or no selection, is ignored. No
        // redraw is requested.
        LabelElement currentBean = getCurrentBean();
        if (currentBean != null && currentBean.getType() == TYPE_STICKER) {
            ((StickerItem) currentBean).setPaintMode(paintMode);
        }
    }

    public void setPaintStyle(int paintStyle) {
        LabelElement currentBean = getCurrentBean();
        if (currentBean != null && currentBean.getType() == TYPE_STICKER) {
            ((StickerItem) currentBean).setPaintStyle(paintStyle);
        }
    }

    public void setShowSrc(boolean showSrc) {
        LabelElement currentBean = getCurrentBean();
        if (currentBean != null && currentBean.getType() == TYPE_STICKER) {
            ((StickerItem) currentBean).setShowSrc(showSrc);
            // The redraw is requested only when a sticker actually changed.
            invalidateView();
        }
    }

    public void setStickerEditSettingListener(StickerEditSetting listener) {
        this.stickerEditSetting = listener;
    }

    /** Label text color. */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Invalidate this view.
     */
    public void invalidateView() {
        // Posts a message instead of invalidating directly. The handler then calls postInvalidate
        // when it runs on the looper thread it was created on.
        invalidateHandler.sendEmptyMessage(InvalidateHandler.INVALIDATE);
    }

    public final void init() {
        // A FrameLayout skips onDraw by default, so this is needed for the items to be drawn at
        // all.
        setWillNotDraw(false);

        // A hardware layer is used only when the view is already hardware accelerated.
        if (this.isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        scaleIcon = getResources().getDrawable(R.drawable.sticker_scale);
        // haveSetting is false when the constructor calls init, so the setting icon is normally
        // loaded later in setHaveSetting.
        if (haveSetting) {
            settingIcon = getResources().getDrawable(R.drawable.sticker_setting);
        }
        deleteIcon = getResources().getDrawable(R.drawable.sticker_delete);
        leftIcon = getResources().getDrawable(R.drawable.sticker_edge_left);
        rightIcon = getResources().getDrawable(R.drawable.sticker_edge_right);
        topIcon = getResources().getDrawable(R.drawable.sticker_edge_top);
        bottomIcon = getResources().getDrawable(R.drawable.sticker_edge_bottom);

        tempRect = new RectF();
        startBounds = new RectF();

        // Selection starts empty, at -1.
        items = new LinkedList<>();
        selectedIndex = -1;

        textPaint.setTextSize(ScreenUtils.sp2px(AppContextHolder.getAppContext(), 15f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(getResources().getColor(R.color.sticker_frame));
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(ScreenUtils.dp2px(AppContextHolder.getAppContext(), 1f));
        framePaint.setStyle(Paint.Style.STROKE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(ScreenUtils.dp2px(AppContextHolder.getAppContext(), 2f));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Fill for the brush-size circle drawn under the white stroke circle, parsed from an ARGB
        // hex string.
        shadowPaint.setColor(Color.parseColor("#33000000"));

        float effect = ScreenUtils.dp2px(AppContextHolder.getAppContext(), 2f);
        // The dash pattern is 2dp on and 2dp off, with a phase of 1.
        dashEffect = new DashPathEffect(new float[]{ effect, effect }, 1);
    }

    /** 把拖出边框的元素动画移回按下时的位置 */
    public final void animateTo(RectF bounds) {
        // The delta that would move the item's centre back to its centre at touch-down.
        final float deltaX = startBounds.centerX() - bounds.centerX();
        final float deltaY = startBounds.centerY() - bounds.centerY();

        // The display rect is shifted by the whole delta at once, before the animation begins.
        current_item.getDisplayRect().offset(deltaX, deltaY);

        // Runs from 1 to 0 over 100 ms, so the offset handed to placeAt shrinks toward zero.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame marks the view as animating and places the item from startBounds with
                // the delta scaled by the current fraction. Example: fraction 0.5 with deltaX 40
                // gives an offset of 20.
                ContainerView.setEditMode(ContainerView.this, MODE_ANIM);
                float fraction = (Float) animation.getAnimatedValue();
                float offsetX = deltaX * fraction;
                ContainerView.getCurrentItemOf(ContainerView.this)
                        .placeAt(ContainerView.getStartBounds(ContainerView.this), offsetX, deltaY * fraction);
                ContainerView.this.invalidateView();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // When cancelled, the item is placed with the full delta and the edit mode is
                // cleared.
                ContainerView.setEditMode(ContainerView.this, -1);
                ContainerView.getCurrentItemOf(ContainerView.this)
                        .placeAt(ContainerView.getStartBounds(ContainerView.this), deltaX, deltaY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At a normal end, only the edit mode is cleared; the last update has already
                // placed the item.
                ContainerView.setEditMode(ContainerView.this, -1);
            }
        });
        animator.start();
    }

    /** 查找触摸点下最上层的元素，并把它移到最上层 */
    public final int findItemIndex(float downX, float downY, boolean stickersOnly) {
        // Searches from the last (topmost) item down, so the first hit is the item drawn on top.
        if (items != null) {
            int len = items.size() - 1;
            for (int i = len; i >= 0; i--) {
                LabelElement item = items.get(i);
                // In stickersOnly mode, items of any other type cannot be hit.
                if (stickersOnly && item.getType() != TYPE_STICKER) {
                    continue;
                }

                float[] mappedXY = new float[2];
                item.getMatrix().mapPoints(mappedXY, new float[]{downX, downY});

                if (item.getBounds().contains(mappedXY[0], mappedXY[1])) {
                    // The hit item is moved to the end so it draws on top. Its new index is the
                    // old last index. Example: three items, a hit at 0 moves it to the end and
                    // returns 2.
                    items.remove(i);
                    items.addLast(item);
                    return len;
                }
            }
        }

        return -1;
    }

    /**
     * 在触摸点绘制画笔圆
     */
    public final void drawTouchCircle(Canvas canvas, float radius) {
        if (touchCircleVisible) {
            // The circle is drawn at the last touch point, converted to view coordinates.
            canvas.drawCircle(touchDownX - cropBounds.left, touchDownY - cropBounds.top, radius, strokePaint);
        }
    }

    /** 删除所有默认文字 */
    public final void removeDefaultText() {
        // Removes, by iterator, every TextSticker whose text equals the default string, destroys
        // it, and clears the selection if any were removed.
        if (items != null && items.size() > 0) {
            Iterator<LabelElement> iterator = items.iterator();
            while (iterator.hasNext()) {
                LabelElement bean = iterator.next();
                // Matching is by text alone, so a text the user set equal to the default string is
                // removed too.
                if (bean instanceof TextSticker && getResources().getString(R.string.sticker_default_text).equals(((TextSticker) bean).getText())) {
                    iterator.remove();
                    bean.onDestroy();
                    selectedIndex = -1;
                }
            }
            invalidateView();
        }
    }

    /** 是否超出边框 */
    public final boolean isOutside(RectF bounds) {
        // Uses boundRect when set and non-empty, otherwise the view's screen rect. True only when
        // the bounds share no area with it; touching an edge counts as outside. Example: rect
        // right 500 and bounds left 500 is outside.
        RectF rect = boundRect != null && !boundRect.isEmpty() ? boundRect : cropBounds;
        return rect.top >= bounds.bottom || rect.bottom <= bounds.top
                || rect.left >= bounds.right || rect.right <= bounds.left;
    }

    /** 删除超出边框的元素 */
    public final void removeOutsideItems() {
        // Each item wholly outside is removed and destroyed. The selection is cleared whenever the
        // list was non-empty.
        if (items != null && !items.isEmpty()) {

            Iterator<LabelElement> iterator = items.iterator();
            while (iterator.hasNext()) {
                LabelElement label = iterator.next();

                if (isOutside(label.getBounds())) {
                    iterator.remove();
                    label.onDestroy();
                }
            }

            // default all deselected
            selectedIndex = -1;
        }
    }

    /**
     * 获取两手指间的距离
     */
    public final float pointerDistance(MotionEvent event) {
        // Uses pointers 0 and 1 in view coordinates, so it needs at least two pointers. A distance
        // does not change with the view's offset.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 返回滤镜颜色 */
    public ColorMatrixColorFilter buildColorFilter(StickerItem sticker) {

        // An original sticker gets a filter with zero hue rotation, full saturation and unit
        // scales, which leaves colours and alpha unchanged.
        if (sticker.isOriginal()) {
            sticker.getParams();

            // Hue
            ColorMatrix hueMatrix = new ColorMatrix();
            hueMatrix.setRotate(0, 0);
            hueMatrix.setRotate(1, 0);
            hueMatrix.setRotate(2, 0);

            // Saturation
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(1);

            // Scale
            ColorMatrix scaleMatrix = new ColorMatrix();
            scaleMatrix.setScale(1, 1, 1, 1);

            ColorMatrix A = new ColorMatrix();
            A.postConcat(hueMatrix);
            A.postConcat(saturationMatrix);
            A.postConcat(scaleMatrix);

            return new ColorMatrixColorFilter(A);
        } else {
            StickerItem.FilterParams params = sticker.getParams();

            // Hue
            ColorMatrix hueMatrix = new ColorMatrix();
            // Rotates hue by params.hue degrees about each of the three colour axes in turn.
            hueMatrix.setRotate(0, params.hue);
            hueMatrix.setRotate(1, params.hue);
            hueMatrix.setRotate(2, params.hue);

            // Saturation
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(params.saturation);

            // Scale
            ColorMatrix scaleMatrix = new ColorMatrix();
            // RGB is scaled by params.scale and alpha by 1 - params.alpha. Example: alpha 0.25
            // keeps 75% opacity.
            scaleMatrix.setScale(params.scale, params.scale, params.scale, 1f - params.alpha);

            ColorMatrix A = new ColorMatrix();
            // Concatenated in this order: hue, then saturation, then scale.
            A.postConcat(hueMatrix);
            A.postConcat(saturationMatrix);
            A.postConcat(scaleMatrix);

            return new ColorMatrixColorFilter(A);
        }
    }

    /**
     * 在边框中心绘制画笔宽度圆
     */
    public final void drawDot(Canvas canvas, float radius) {
        if (drawPaintWidthCircle) {
            // The width preview is drawn at the bound rect's centre, converted from screen to
            // canvas coordinates.
            RectF bounds = boundRect != null ? boundRect : cropBounds;
            // The same circle is drawn twice: the translucent fill first, then the white stroke
            // over it.
            canvas.drawCircle(bounds.centerX() - cropBounds.left, bounds.centerY() - cropBounds.top, radius, shadowPaint);
            canvas.drawCircle(bounds.centerX() - cropBounds.left, bounds.centerY() - cropBounds.top, radius, strokePaint);
        }
    }

    /**
     * Remove the label of specific index.
     */
    public void removeItemAt(int index) {
        LabelElement removedItem;
        // An out-of-range index removes nothing, but the listener is still told, with a null item.
        if (index < items.size() && index >= 0) {
            removedItem = items.remove(index);
            removedItem.onDestroy();
            selectedIndex = -1;

            // With auto default text on, removing the last text item adds a new default text, and
            // addItem then requests the redraw.
            if (autoDefaultText) {
                boolean hasText = false;
                for (LabelElement media : items) {
                    if (media.getType() == TYPE_TEXT) {
                        hasText = true;
                        break;
                    }
                }
                if (!hasText) {
                    String default_string = getResources().getString(R.string.sticker_default_text);
                    float posX = cropBounds.centerX();
                    // The new text is centred horizontally, 50dp above the bottom of boundRect or,
                    // without it, of the view. Example: bottom 1500 at 3x density gives y 1350.
                    float posY = boundRect == null ? cropBounds.bottom - (ScreenUtils.dp2px(AppContextHolder.getAppContext(), 50f)) : boundRect.bottom - (ScreenUtils.dp2px(AppContextHolder.getAppContext(), 50f));
                    addItem(new TextSticker(default_string, posX, posY, defaultTextColor));
                }
            } else {
                invalidateView();
            }
        } else {
            removedItem = null;
        }

        // Reports the requested index even when nothing was removed.
        if (listener != null) {
            listener.onItemRemoved(index, removedItem);
        }
    }

    /** 添加一个文字 */
    public void addItem(TextSticker label) {
        // Delegates to the general addItem, so text gets the same selection and notification.
        addItem((LabelElement) label);
    }

    /** 添加一个元素 */
    public void addItem(LabelElement item) {
        // The new item goes on top and becomes the selection, with its controller shown.
        items.addLast(item);
        selectedIndex = items.size() - 1;

        showController = true;
        invalidateView();

        // notify
        if (listener != null) {
            listener.onItemAdded(item);
        }
    }

    /** 手指两点角度 */
    public final float pointerAngle(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. Example:
        // (200,100) and (100,100) give 0°; (200,200) and (100,100) give 45°.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void setBottomDeleteHeight(int height) {
    }

    public void setStickerEditListener(StickerEditSetting listener) {
    }

    public interface ItemSelectedListener {
        /**
         * Called when a one-finger DOWN selects an item by its body, not by a handle.
         */
        void onItemSelected();
    }

    /**
     * Each callback is invoked only when a listener is set.
     */
    public interface ContainerListener {
        /**
         * Called on release after an editing gesture, or after any release when fullTouchable is
         * set.
         */
        void onItemReleased();

        /**
         * Called from addItem, after the item is already in the list and selected.
         */
        void onItemAdded(LabelElement bean);

        /**
         * Called on each move that drags, scales, resizes or pinches, not only at the start.
         */
        void onScaleStart();

        /**
         * May receive a null item when the index was out of range.
         */
        void onItemRemoved(int index, LabelElement bean);

        /**
         * Called when DOWN selects an item, whether by body, by handle inside its bounds, or by
         * hit test.
         */
        void onItemSelected(LabelElement bean);

        /**
         * Called on release of a one-finger tap, with whether the tap was on the item's body.
         */
        void onItemMoved(LabelElement bean, boolean bodyTouched);

        /**
         * Called on every first-finger DOWN, before any item handling.
         */
        void onTouchDown();
    }

    /**
     * Turns each invalidate message into postInvalidate on the view, if the view is still
     * reachable through the weak reference.
     */
    public static class InvalidateHandler extends Handler {

        /**
         * Message code that invalidateView sends. Messages with any other code are ignored.
         */
        private static final int INVALIDATE = 0x101;
        public final WeakReference<View> viewRef;

        public InvalidateHandler(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INVALIDATE:
                    // The reference is checked first, because the view may have been collected
                    // while the message waited in the queue.
                    if (viewRef.get() != null) {
                        viewRef.get().postInvalidate();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
