/*
 * Checks flags and counters kept in preferences by CounterStore: one-time flags that read true
 * until marked, a daily usage count that resets when its start day has passed, and two marks
 * stored separately. Every value persists in preferences within a test, so each check depends on
 * the calls before it.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CounterStoreTest {

    @Test
    public void firstTimeFlagsReadTrueUntilMarked() {
        assertTrue(CounterStore.isMainPageFirstOpen());
        CounterStore.clearMainPageFirstOpen();
        assertFalse(CounterStore.isMainPageFirstOpen());

        // the camera page's first-time flag is the same stored flag as CounterStore's
        assertTrue(AppPrefs.isFirstTime("EmpowerCameraShow"));
        // Because the flag is shared, CounterStore's consume is expected to return false once
        // AppPrefs has already read it as the first time.
        assertFalse(CounterStore.consumeSpFirstKey("EmpowerCameraShow"));
    }

    @Test
    public void dailyCounterCountsAndResetsOnANewDay() {
        // Each call stores the read value plus one; the count starts at zero in a fresh test.
        CounterStore.setFunUsageToday(CounterStore.getFunUsageToday() + 1);
        CounterStore.setFunUsageToday(CounterStore.getFunUsageToday() + 1);
        assertEquals(2, CounterStore.getFunUsageToday());

        // the day the count was started on is now yesterday
        PrefsStore.getInstance().putLong("last_fun_usage_time", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        assertEquals(0, CounterStore.getFunUsageToday());
    }

    @Test
    public void kepAeFlagsPersistSeparately() {
        assertFalse(CounterStore.isKepAe());
        CounterStore.markKepAe();
        assertTrue(CounterStore.isKepAe());
        // Marking KepAe must leave the init mark unset; the two are stored under separate keys.
        assertFalse(CounterStore.isInitMarked());
        CounterStore.markInit();
        assertTrue(CounterStore.isInitMarked());
    }
}
