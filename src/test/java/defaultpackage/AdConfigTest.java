/*
 * Checks how placement-settings JSON becomes an AdConfig.AdSettings object, once through
 * AdConfig.parse on a full config and once through AdSettings.create on an empty one. Each test
 * reads the result only through getters and the adPositions field, so the two share no state.
 */
package defaultpackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void parsesPlacementSettingsAndFlags() throws Exception {
        AdConfig.AdSettings settings = new AdConfig().parse(new JSONObject("{\"show_ad_rate\":50,\"time_interval\":5,"
                + "\"ad_id\":\"unit\",\"ad_id_2\":\"a;b\",\"ad_position\":\"5;1;x;3\",\"showinterval\":2,\"firstback\":0,"
                + "\"source_show_limit\":{\"gdt\":2},\"source_request_interval\":{\"csj\":1.5},\"max_try_count\":3}"));
        assertEquals(50, settings.getShowAdRate());
        // time_interval 5 is expected back as 5000, so the value is read as seconds and multiplied
        // by 1000.
        assertEquals(5000L, settings.getTimeIntervalMillis());
        assertEquals("unit", settings.getAdUnitId());
        // The ad_id_2 string "a;b" is expected split on semicolons.
        assertArrayEquals(new String[]{"a", "b"}, settings.getAdIds());
        // From "5;1;x;3" the non-numeric "x" is dropped and the rest comes back sorted ascending.
        assertEquals(Arrays.asList(1, 3, 5), settings.adPositions);
        assertEquals(2, settings.getShowInterval());
        // firstback 0 reads as false; with the key absent it defaults to true.
        assertFalse(settings.isFirstBack());
        assertEquals(Collections.singletonMap("gdt", 2), settings.getSourceShowLimits());
        // A zero tolerance is enough here because 1.5 is exact as a float.
        assertEquals(1.5f, settings.getRequestIntervalMinutes().get("csj"), 0f);
        assertEquals(3, settings.getMaxTryCount());
        // Neither flag name appears in the JSON, yet both entries are expected in the flags map.
        assertEquals(Long.valueOf(1024L), settings.getFlags().get("unlock_fun"));
        assertEquals(Long.valueOf(2048L), settings.getFlags().get("report_back"));
    }

    @Test
    public void blankConfigTakesDefaults() throws Exception {
        AdConfig.AdSettings settings = AdConfig.AdSettings.create(new JSONObject("{}"));
        // Absent keys fall back to a show rate of 30, no interval, no ids or positions, null
        // rather than empty source limits, and 99 tries.
        assertEquals(30, settings.getShowAdRate());
        assertEquals(0L, settings.getTimeIntervalMillis());
        assertEquals(0, settings.getAdIds().length);
        assertTrue(settings.adPositions.isEmpty());
        assertTrue(settings.isFirstBack());
        assertNull(settings.getSourceShowLimits());
        assertEquals(99, settings.getMaxTryCount());
    }
}
