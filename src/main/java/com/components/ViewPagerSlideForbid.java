package com.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping between pages can be switched off; pages still change by code. */
public class ViewPagerSlideForbid extends ViewPager {
    private boolean slide = true;

    public ViewPagerSlideForbid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With slide off the pager never intercepts, so children still get their touches.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager does not consume touches itself either, so swipes do nothing, while
        // setCurrentItem still works.
        return slide && super.onTouchEvent(ev);
    }
}
