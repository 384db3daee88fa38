package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest {

    @Test
    public void unlockWithNoAdLoadedGoesOnWithTheUnlockTask() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullScreenVideoAd unlockAd = new FullScreenVideoAd(activity, 1024L, "unlockFuncad", null);
        assertEquals("unlockFuncad", unlockAd.adCacheKey);
        // No settings have arrived for this placement, so no load can start.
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
        // The task has not run yet: it waits on the main looper until the looper idles.
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }

    /** The ad service delivers the settings of the placement: with no ad unit at first, so no load can start. */
    private static void settings(long placement, String adUnit) throws Exception {
        EventBus.getDefault().post(new StrategyLoadedEvent(AdSettingsManager.getInstance().getKey(125, placement),
                AdConfig.AdSettings.create(new JSONObject().put("ad_id", adUnit).put("show_ad_rate", 100))));
    }

    /** A video unlock that waits for the placement's unit; each run of the unlock is counted. */
    private static FullScreenVideoAd waitingUnlock(FragmentActivity activity, long placement, final int[] runs)
            throws Exception {
        FullScreenVideoAd unlockAd = new FullScreenVideoAd(activity, placement, "scene" + placement, null);
        // Error toasts are on, so a failed load during the wait shows up in the toast count.
        unlockAd.setShowErrorToast(true);
        // An empty ad unit leaves the request waiting, and requestShowAd returns true while it
        // waits.
        settings(placement, "");
        assertTrue(unlockAd.requestShowAd(activity, new DelayedTask(1) {
            @Override
            public void run() {
                runs[0]++;
            }
        }));
        return unlockAd;
    }

    @Test
    public void unlockWaitingForItsUnitGoesOnOnceWhenTheUnitsLoadFails() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        int[] runs = new int[1];
        FullScreenVideoAd unlockAd = waitingUnlock(host.get(), 4096L, runs);
        // The toast count is shared across the run, so it is compared against the count taken
        // here.
        int toasts = ShadowToast.shownToastCount();

        // The unit arrives; its load ends in no fill, so the unlock goes on after one failure toast.
        settings(4096L, "unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // A later preload that fails tells nobody.
        unlockAd.loadAd(host.get());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        host.destroy();
    }

    @Test
    public void afterTheAdIsShownAFailedPreloadShowsNoFailure() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        int[] runs = new int[1];
        // Each test uses a placement of its own, so settings posted by another test do not reach
        // this ad.
        FullScreenVideoAd unlockAd = waitingUnlock(host.get(), 8192L, runs);
        // The ad service shows the ad, and the unlock goes on.
        unlockAd.adManager.new AdCallback("shown").onAdRendered(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        int toasts = ShadowToast.shownToastCount();

        settings(8192L, "unit");
        // A failed preload after the ad was shown stays silent, just as it does after a failed
        // unlock.
        unlockAd.loadAd(host.get());
        assertEquals(toasts, ShadowToast.shownToastCount());
        host.destroy();
    }
}
