/*
 * A RecyclerView that claims a touch gesture once it moves at least as far sideways as up or down.
 * ACTION_DOWN records the start point. Each ACTION_MOVE compares the horizontal and vertical
 * distance from that point. When the sideways distance wins or ties, the view asks its parents not
 * to intercept and returns true. Otherwise it keeps the RecyclerView's own decision, and ACTION_UP
 * always returns false.
 */
package com.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @function 解决嵌套滑动冲突的recyclerview
 */
public class MyScrollRecyclerView extends RecyclerView {

    /**
     * Start of the current gesture, reset on every ACTION_DOWN.
     */
    public float downX;
    public float downY;

    public MyScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Kept as the result for down events, for vertical or zero-distance moves, and for any
        // other action.
        boolean intercept = super.onInterceptTouchEvent(e);
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float disX = Math.abs(e.getX() - downX);
                float disY = Math.abs(e.getY() - downY);
                // Example: a finger going down at (50,50) and moving to (50,90) gives disX 0 and
                // disY 40, so the default stands. A move to (90,60) gives 40 and 10, so the event
                // is intercepted.
                if (disX == 0 && disY == 0) {
                    // 没反应
                } else if (disX < disY) {
                    // 上下滚动，把事件交给RecyclerView自己处理
                } else {
                    //水平滚动，拦截事件
                    this.requestDisallowInterceptTouchEvent(true);
                    // The parent views are told not to intercept the rest of this gesture before
                    // the gesture is claimed here.
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }
}
