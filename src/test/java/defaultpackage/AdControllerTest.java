/*
 * Drives AdController through its settings, its daily show count, its source filter, its global
 * kill switch and an ad request. The controller helper builds a controller for a scene and then
 * posts the placement settings on the default EventBus under the key AdSettingsManager gives for
 * the same ids. The test reads the unit id right after the post, so the settings are expected to
 * arrive before post returns. Show counts are kept per scene in AppPrefs, which is why a new
 * controller of the same scene sees the shows of an earlier one.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * Builds an AdInfo whose only overridden member reports the given source name, enough for
     * onAdShown to attribute a show.
     */
    private static AdInfo shownBy(final String sdkName) {
        return new AdInfo() {
            @Override
            public String sdkName() {
                return sdkName;
            }
        };
    }

    /** A controller of the scene, with its placement settings delivered as the settings service posts them. */
    private static AdController controller(String scene) throws Exception {
        AdController controller = new AdController(125, 1024L, scene, "", null);
        // The settings limit "gdt" to one show and give "csj" a 10-minute request interval; both
        // are used by the filtering test.
        EventBus.getDefault().post(new StrategyLoadedEvent(AdSettingsManager.getInstance().getKey(125, 1024L),
                AdConfig.AdSettings.create(new JSONObject("{\"ad_id\":\"unit\","
                        + "\"source_show_limit\":{\"gdt\":1},\"source_request_interval\":{\"csj\":10}}"))));
        return controller;
    }

    @Test
    public void countsShowsPerDayAndSkipsSourcesOverLimitOrInsideInterval() throws Exception {
        AdController first = controller("countScene");
        assertEquals("unit", first.getAdUnitId());
        first.new AdCallback("r1").onAdShown(shownBy("gdt"));
        first.new AdCallback("r2").onAdShown(shownBy("csj"));
        // The first controller is released before a new one is built, so the count read next must
        // come from storage rather than from this instance.
        first.release();

        AdController later = controller("countScene");
        assertEquals(2, later.getShowCount());
        Map<String, SourceInfo> sources = new HashMap<>();
        sources.put("gdt", new SourceInfo());
        sources.put("csj", new SourceInfo());
        sources.put("ks", new SourceInfo());
        // "gdt" has reached its limit of one show and "csj" was shown moments ago, inside its
        // 10-minute interval, so only "ks" is expected to remain.
        later.filterRequestSources(sources);
        assertEquals(1, sources.size());
        assertTrue(sources.containsKey("ks"));
        later.release();

        // A show recorded on an earlier day is not counted today.
        AppPrefs.getInstance().putLong("countScene_show_ad_time", System.currentTimeMillis() - 2 * 86400000L);
        AdController nextDay = controller("countScene");
        assertEquals(0, nextDay.getShowCount());
        nextDay.release();
    }

    @Test
    public void readsTheKillSwitchOfConfig139() throws Exception {
        // With no config 139 in ServiceLocator, ads are not disabled.
        assertFalse(AdController.isAdDisabled());
        ServiceLocator.getInstance().put(139, new JSONObject("{\"disabled\":true}"));
        try {
            assertTrue(AdController.isAdDisabled());
        } finally {
            // Clears the entry even on failure, so later tests in the same sandbox see ads
            // enabled.
            ServiceLocator.getInstance().put(139, null);
        }
    }

    @Test
    public void aSceneWithAUnitRequestsItsAdAndHearsTheNoFill() throws Exception {
        AdController controller = controller("requestScene");
        final List<String> errors = new ArrayList<>();
        controller.setListener(new AdController.AdListener() {
            @Override
            public void onAdAvailable(boolean available) {
            }

            @Override
            public void onAdError(String error) {
                errors.add(error);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both entry points are expected to start a request and return true; each request then
        // ends in a "no fill" error to the listener, in order.
        assertTrue(controller.showAd(activity, 0));
        assertTrue(controller.showAdInActivity(activity, 320));
        assertEquals(Arrays.asList("no fill", "no fill"), errors);
        controller.release();
    }
}
