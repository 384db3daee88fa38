/*
 * Pins a few literal resource numbers to the names and string they must resolve to, so a
 * renumbering of the resources makes this test fail.
 */
package com.zenroro.bigprint;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedNumbersResolveToTheirNamedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.zenroro.bigprint:id/settings_about", res.getResourceName(2131296272));
        assertEquals("com.zenroro.bigprint:layout/fragment_settings", res.getResourceName(2131492972));
        // The string is compared by value, looked up through R, rather than by resource name.
        assertEquals(res.getString(R.string.no_network), res.getString(2131689934));
        assertEquals(R.mipmap.ic_notification, 2131558402);
    }
}
