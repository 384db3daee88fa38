/*
 * Tests the slot object that loads an ad into a host container and follows the host's lifecycle.
 * The first test creates a slot through AdConfigStore, then has the ad service answer a request
 * whose callback is the slot loader's own inner AdCallback. The main looper is idled so the posted
 * no-fill answer reaches the slot before the checks. The second test swaps in a recording
 * adListener to see which host lifecycle calls are forwarded.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleHelperTest {

    @Test
    public void slotWithNoAdStaysHiddenAndTellsItsHost() {
        final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container starts hidden; the test checks that a failed load leaves it that way and
        // adds no child view.
        container.setVisibility(View.GONE);
        final int[] failed = new int[1];
        AdLifecycleHelper slot = AdConfigStore.getInstance().createNativeAd("emoji");
        slot.attachView(new AdCallback() {
            @Override
            public ViewGroup getAdContainerView() {
                return container;
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFailed() {
                failed[0]++;
            }
        });
        slot.loadAd(RuntimeEnvironment.getApplication(), 1068, 1056);

        // The ad service answers the slot's request with no fill.
        AdManager.AdRequest request = AdManager.getInstance().createRequest();
        // The request id ties the answer to this callback, so the no-fill result reaches the slot
        // that loaded.
        request.setCallback(slot.adLoader.new AdCallback(request.getId()));
        AdManager.getInstance().requestAd(RuntimeEnvironment.getApplication(), request);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failed[0]);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void shownAdPausesAndResumesWithItsHost() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Constructing the helper with the activity is what binds it to the host's lifecycle,
        // since nothing else registers it.
        AdLifecycleHelper slot = new AdLifecycleHelper(host.get(), 2, 2L, "hostScene", "", null);
        final StringBuilder events = new StringBuilder();
        slot.adListener = new AdLoaderWrapper() {
            @Override
            public void pause() {
                events.append("pause ");
            }

            @Override
            public void resume() {
                events.append("resume ");
            }
        };
        host.pause().resume();
        // A pause then a resume of the host must reach the listener as exactly one pause and one
        // resume, in that order.
        assertEquals("pause resume ", events.toString());
        host.pause().stop().destroy();
    }
}
