/*
 * Checks that the custom RecyclerView and the banner ViewPager claim a drag that is mostly
 * horizontal and leave a mostly vertical one to their parent. Each check feeds a down at (100,
 * 100) and then one move straight into onInterceptTouchEvent, with no parent or window dispatch.
 */
package com.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollInterceptTest {

    /**
     * From (100, 100) to (160, 120) gives dx 60 and dy 20, a horizontal drag; to (110, 160) gives
     * dx 10 and dy 60, a vertical one. The down's result is ignored and only the move's is
     * returned.
     */
    private static boolean intercepts(ViewGroup view, float toX, float toY) {
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return view.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    /** A pager with two laid-out pages, as a banner has. */
    private static MyBannerViewPager pager(Context context) {
        // Two pages and a layout pass in an activity window give the pager something to scroll, as
        // in a banner.
        MyBannerViewPager pager = new MyBannerViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void keepsAHorizontalDragAndLeavesAVerticalOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Each check uses a fresh view, since the state from the down is kept in the view.
        assertTrue(intercepts(new MyScrollRecyclerView(context), 160, 120));
        assertFalse(intercepts(new MyScrollRecyclerView(context), 110, 160));
        assertTrue(intercepts(pager(context), 160, 120));
        assertFalse(intercepts(pager(context), 110, 160));
        MyBannerViewPager pager = pager(context);
        // After a claimed horizontal drag, the up that ends the gesture must not be intercepted.
        intercepts(pager, 160, 120);
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 120, 0)));
    }
}
