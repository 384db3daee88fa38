/*
 * Checks the shared base of the app's pages through a subclass of the about page. The layout must
 * show with its views bound, an EventBus subscriber method on the page must receive posts while
 * the page lives, and back must finish the page. After destroy, posts must no longer reach it.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    /** The about page (the first app activity in the build, it has no @Subscribe method of its own) with one. */
    public static class SubscribingAboutActivity extends AboutActivity {
        /**
         * Set by onMessage. It is cleared before the last post, so any delivery after destroy
         * would show up here.
         */
        String received;

        @Subscribe
        public void onMessage(String message) {
            received = message;
        }
    }

    @Test
    public void pageShowsItsLayoutBindsItsViewsAndReceivesEventsWhileItLives() {
        ActivityController<SubscribingAboutActivity> controller = Robolectric.buildActivity(SubscribingAboutActivity.class).setup();
        SubscribingAboutActivity page = controller.get();
        assertEquals("当前版本 1.0.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());

        EventBus.getDefault().post("hello");
        assertEquals("hello", page.received);

        // bound by AboutActivity_ViewBinding: back closes the page
        page.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // Destroying through the controller runs the page's teardown, after which the bus must no
        // longer deliver to the page.
        controller.destroy();
        page.received = null;
        EventBus.getDefault().post("after");
        assertNull(page.received);
    }
}
