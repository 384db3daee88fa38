/*
 * Drives ContainerView with raw touch events to check how text stickers are moved, scaled,
 * rotated, deleted, created by a tap and pulled back inside bounds. setUp lays out a 320 by 400
 * canvas at the origin, so touch coordinates are also view coordinates. The touch helper sends one
 * event straight to onTouchEvent, and drag sends a down, one move and an up. The tap test instead
 * places a canvas inside a page and dispatches through the root view, so it works in window
 * coordinates.
 */
package com.zenroro.bigprint.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import defaultpackage.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class ContainerViewTest {
    private ContainerView canvas;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        canvas = new ContainerView(activity, null);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 320, 400);
    }

    /**
     * Bypasses dispatchTouchEvent, so interception and view offsets play no part. Down time and
     * event time are the same for every event.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        canvas.onTouchEvent(event);
        event.recycle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void textItemIsMovedScaledRotatedAndDeletedByTouch() {
        TextSticker text = new TextSticker("Hello", 160, 200, Color.WHITE);
        canvas.addItem(text);
        assertEquals(1, canvas.getBeans().size());

        // the body: drag moves it
        drag(160, 200, 200, 230);
        // The drag starts on the item at its centre, 160,200, and ends at 200,230, so the centre
        // moves by 40 and 30 px.
        assertEquals(200, text.getBounds().centerX(), 1);
        assertEquals(230, text.getBounds().centerY(), 1);

        // the bottom-right corner handle, pulled out and round: scales and rotates
        RectF before = new RectF(text.getBounds());
        float cx = before.centerX();
        float cy = before.centerY();
        float dx = before.right - cx;
        float dy = before.bottom - cy;
        // The end point is the corner offset (dx, dy) turned 90 degrees and stretched by 1.2,
        // which gives (-1.2 dy, 1.2 dx). With dx 50 and dy 20, the finger goes from (cx+50, cy+20)
        // to (cx-24, cy+60), so the width grows by 1.2 and the angle becomes 90 on a y-down
        // screen.
        drag(before.right, before.bottom, cx + 1.2f * -dy, cy + 1.2f * dx);
        assertEquals(before.width() * 1.2f, text.getBounds().width(), 2);
        assertEquals(90, text.getAngle(), 1);

        // the top-left corner handle deletes it; the corner is found through the item's rotation
        float[] topLeft = {text.getBounds().left, text.getBounds().top};
        android.graphics.Matrix toScreen = new android.graphics.Matrix();
        // The bounds stay unrotated, so the top-left corner is rotated about the centre by the
        // item's angle to find where the handle is drawn. A down and an up with no move is a tap
        // on it.
        toScreen.setRotate(text.getAngle(), text.getBounds().centerX(), text.getBounds().centerY());
        toScreen.mapPoints(topLeft);
        touch(MotionEvent.ACTION_DOWN, topLeft[0], topLeft[1]);
        touch(MotionEvent.ACTION_UP, topLeft[0], topLeft[1]);
        assertTrue(canvas.getBeans().isEmpty());
    }

    @Test
    public void aTapOnTheEmptyCanvasBelowTheScreensTopPutsTheDefaultTextUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout page = new android.widget.FrameLayout(activity);
        ContainerView empty = new ContainerView(activity, null);
        android.widget.FrameLayout.LayoutParams below = new android.widget.FrameLayout.LayoutParams(320, 400);
        // Margins of 40 and 150 keep the canvas off the window origin, so a mix-up between window
        // and view coordinates would show in the asserted centre.
        below.setMargins(40, 150, 0, 0);
        page.addView(empty, below);
        activity.setContentView(page);
        // Idling lets the layout pass run, so getLocationInWindow returns the laid-out position.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        empty.autoDefaultText = true;
        empty.setFullTouchable(true);
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        float x = at[0] + 100;
        float y = at[1] + 120;
        // a finger that trembles a pixel is still a tap
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, action == MotionEvent.ACTION_MOVE ? y + 1 : y, 0);
            // Dispatching through the root view in window coordinates passes the events through
            // the FrameLayout as a real tap would, rather than sending them straight to the
            // canvas.
            page.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(1, empty.getBeans().size());
        // The new item's centre must equal the finger's window position within 1 px.
        assertEquals(x, empty.getBeans().getFirst().getBounds().centerX(), 1);
        assertEquals(y, empty.getBeans().getFirst().getBounds().centerY(), 1);
    }

    @Test
    public void anItemDraggedFullyOutsideSpringsBack() {
        // The bound rect is the whole canvas, and dragging the centre from x 160 to 900 puts the
        // item entirely outside it.
        canvas.setBoundRect(new RectF(0, 0, 320, 400));
        TextSticker text = new TextSticker("Hello world", 160, 200, Color.WHITE);
        canvas.addItem(text);
        drag(160, 200, 900, 200);
        // The spring-back runs on the looper clock, so advancing it 200 ms lets it finish before
        // the centre is checked at 160.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(160, text.getBounds().centerX(), 1);
    }
}
