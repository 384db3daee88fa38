package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest {

    @Test
    public void unlockWithNoAdLoadedGoesOnWithTheUnlockTask() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullScreenVideoAd unlockAd = new FullScreenVideoAd(activity, 1024L, "unlockFuncad", null);
        assertEquals("unlockFuncad", unlockAd.adCacheKey);
        assertFalse(unlockAd.loadAd(activity));

        final int[] runs = new int[1];
        DelayedTask unlock = new DelayedTask(1) {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        // No ad can show, so the request ends at once and the function opens once.
        assertFalse(unlockAd.requestShowAd(activity, unlock));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }
}
