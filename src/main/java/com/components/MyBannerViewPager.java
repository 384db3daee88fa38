/*
 * A ViewPager that takes over a drag that moves more sideways than up or down. It records the
 * position where the finger goes down. On each move, a horizontal or equal-length drag makes it
 * claim the gesture and stop its parents from intercepting. A vertical drag keeps the result of
 * the ViewPager's own check.
 */
package com.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @function 解决嵌套滑动冲突的viewpager
 */
public class MyBannerViewPager extends ViewPager {

    /**
     * Where the current gesture started; each ACTION_DOWN overwrites it, and each ACTION_MOVE
     * measures its distance from it.
     */
    public float downX;
    public float downY;

    public MyBannerViewPager(@NonNull Context context) {
        super(context);
    }

    public MyBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This default decision is returned unchanged unless the cases below override it.
        boolean intercept = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float disX = Math.abs(ev.getX() - downX);
                float disY = Math.abs(ev.getY() - downY);
                // Example: a finger going down at (100,100) and moving to (130,110) gives disX 30
                // and disY 10, so the pager intercepts. A move to (105,140) gives 5 and 40, so the
                // default decision stands. A tie with nonzero distances counts as horizontal.
                if (disX == 0 && disY == 0) {
                    // 没反应
                } else if (disX < disY) {
                    // 上下滚动，交给ViewPager自己处理
                } else {
                    //水平滚动，拦截事件
                    this.requestDisallowInterceptTouchEvent(true);
                    // requestDisallowInterceptTouchEvent asks the parent views not to intercept
                    // the rest of this gesture.
                    intercept = true;
                }
                break;
            // Lifting the finger always reports no interception.
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }
}
