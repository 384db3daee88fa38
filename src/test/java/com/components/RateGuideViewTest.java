/*
 * Shows the rate guide in a bare frame in a plain activity and clicks its rate button. The guide
 * must start a market intent for this package's details page, remove itself from the frame and
 * clear the static current reference.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateGuideViewTest {

    @Test
    public void guideOverTheResultLeadsToTheStoreAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // show returns true and adds the guide as the frame's first child.
        assertTrue(RateGuideView.show(activity, root, "ACTION_EMOTION"));
        assertSame(RateGuideView.current, root.getChildAt(0));

        RateGuideView.current.findViewById(R.id.tv_rate).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertEquals(0, root.getChildCount());
        assertNull(RateGuideView.current);
    }
}
