/*
 * Checks TransformableImageView against layout attributes and a touch drag, reading its fields
 * directly after each step. The first test builds the view from an attribute set and checks both
 * the values given and the defaults of the attributes left out. The second test fits a 200 by 200
 * bitmap into a 400 by 400 view with a face rectangle and drags it. It then checks that, on lift,
 * both the image rectangle and the face rectangle are back where they started.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformableImageViewTest {

    @Test
    public void layoutAttributesReachTheirSettings() {
        // Values are given as strings, as in XML. initialScale and limitScale are left out, so
        // their defaults, -1 and false, are checked too, and the scaleCenterMode value touch must
        // map to 1.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxScale, "3.5")
                .addAttribute(R.attr.animDuration, "500")
                .addAttribute(R.attr.limitBounds, "true")
                .addAttribute(R.attr.useAnimation, "false")
                .addAttribute(R.attr.scaleCenterMode, "touch")
                .build();
        TransformableImageView view = new TransformableImageView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(3.5f, view.maxScale, 0f);
        assertEquals(-1f, view.initialScale, 0f);
        assertEquals(500, view.animDuration);
        assertTrue(view.limitBounds);
        assertFalse(view.limitScale);
        assertFalse(view.useAnimation);
        assertEquals(1, view.scaleCenterMode);
    }

    @Test
    public void theFaceFollowsTheImageWhenTheBoundsPullItBackOnLift() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.limitBounds, "true")
                .addAttribute(R.attr.useAnimation, "false")
                .build();
        TransformableImageView view = new TransformableImageView(RuntimeEnvironment.getApplication(), attrs);
        // The view is measured and laid out before the face is set and the touches arrive. The
        // assertion below shows the 200 px bitmap then fills the whole 400 px view.
        view.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setFaceRect(new Rect(100, 100, 200, 200));

        // A finger drags the image 50 px right; on lift the bounds limit centres it again.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}};
        for (int[] move : moves) {
            // The arguments are down time, event time, action, x, y and meta state. Every event is
            // at y 200, and x goes 200, 250, 250, a 50 px move to the right.
            MotionEvent event = MotionEvent.obtain(0, 0, move[0], move[1], 200, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }

        // With animation off, the pull-back finishes on lift, so both rectangles are checked
        // straight after the loop with no looper idle.
        assertEquals(new RectF(0, 0, 400, 400), view.imageRect);
        assertEquals(new RectF(100, 100, 200, 200), view.faceRect);
    }
}
