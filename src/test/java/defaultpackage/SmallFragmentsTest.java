/*
 * Unit tests of several small helpers, mostly through a single call or a short sequence each. The
 * pool test relies on a size of 1 to show what happens to a release beyond capacity. Tests that
 * touch global state (a system property, and Logger's static delegate and level) put it back in
 * finally blocks, so other tests see the defaults.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallFragmentsTest {

    @Test
    public void headersEqualByNameAndValue() {
        Header header = new Header("Accept", "text/html");
        assertEquals(header, new Header("Accept", "text/html"));
        assertEquals(header.hashCode(), new Header("Accept", "text/html").hashCode());
        assertNotEquals(header, new Header("Accept", "text/plain"));
        assertEquals("Header[name=Accept,value=text/html]", header.toString());
    }

    /**
     * Records the pool's setInPool calls, so the test can see which released objects the pool
     * kept.
     */
    private static final class Item implements ObjectPool.Poolable {
        boolean inPool;

        @Override
        public void setInPool(boolean inPool) {
            this.inPool = inPool;
        }
    }

    @Test
    public void poolKeepsReleasedObjectsUpToItsSize() {
        // Size 1: of the two releases, only the first fits. So second stays out with inPool false,
        // and the last acquire returns a new Item instead of it.
        ObjectPool<Item> pool = new ObjectPool<>(Item::new, 1);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);
        pool.release(first);
        pool.release(second);
        assertTrue(first.inPool);
        assertFalse(second.inPool);
        assertSame(first, pool.acquire());
        // Acquiring a pooled object clears its flag again.
        assertFalse(first.inPool);
        assertNotSame(second, pool.acquire());
    }

    @Test
    public void integerPropertyFallsBackToItsDefault() {
        IntegerPropertyAction action = new IntegerPropertyAction("libfrag.test.size", 7);
        // With the property unset, the default 7 is returned; "42" parses to 42, and the
        // non-numeric "many" falls back to 7.
        assertEquals(7, action.run());
        try {
            System.setProperty("libfrag.test.size", "42");
            assertEquals(42, action.run());
            System.setProperty("libfrag.test.size", "many");
            assertEquals(7, action.run());
        } finally {
            System.clearProperty("libfrag.test.size");
        }
    }

    @Test
    public void resourceInfoCountsTheBytesStillToFetch() {
        assertEquals(600, new ResourceInfo(true, 200, "http://localhost/a", null, "e1", 1000, 400).getRemainingBytes());
    }

    @Test
    public void loggerLogsAtAndBelowItsLevel() {
        final List<String> logged = new ArrayList<>();
        // Logger's delegate is static, so the saved one is restored in finally.
        LogDelegate saved = Logger.delegate;
        Logger.delegate = new LogDelegate() {
            @Override public void verbose(String tag, String message, Throwable t) { logged.add("v " + message); }
            @Override public void debug(String tag, String message, Throwable t) { logged.add("d " + message); }
        };
        try {
            // Traced over levels 2 to 4: at 2 both calls log, at 3 only debug does, and at 4
            // neither does; hence the expected "v 2", "d 2", "d 3".
            for (int level = 2; level <= 4; level++) {
                Logger.level = level;
                Logger.logVerbose("T", String.valueOf(level));
                Logger.logDebug("T", String.valueOf(level), null);
            }
            // With no delegate, logging neither throws nor records anything, which is why
            // "silenced" is absent.
            Logger.delegate = null;
            Logger.level = 2;
            Logger.logVerbose("T", "silenced");
        } finally {
            Logger.delegate = saved;
            Logger.level = 2;
        }
        assertEquals(Arrays.asList("v 2", "d 2", "d 3"), logged);
    }

    @Test
    public void settingsObserverReportsItsSetting() {
        final List<Object> changes = new ArrayList<>();
        // onChange hands the callback the type and id given to the constructor.
        new SettingsObserver((type, id) -> changes.addAll(Arrays.asList(type, id)), 3, "font_scale").onChange(false);
        assertEquals(Arrays.<Object>asList(3, "font_scale"), changes);
    }

    @Test
    public void cacheEntryHasNoKeyWithoutOne() {
        // A null key gives no cache key at all, rather than a key holding null.
        assertNull(new TimedCacheEntry(null, 1000, null).toCacheKey());
        assertEquals("ad", new TimedCacheEntry("ad", 1000, null).toCacheKey().key);
    }
}
