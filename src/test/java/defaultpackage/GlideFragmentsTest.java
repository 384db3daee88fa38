/*
 * Checks two small Glide helpers: RequestOptions built from one option or one resource class, and
 * EmptyLoader's shared transition that does nothing.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideFragmentsTest {

    @Test
    public void requestOptionsCarryTheirSetting() {
        Option<Integer> quality = Option.memory("quality", 90);
        // The option's default of 90 is overridden by the 50 the options carry.
        assertEquals(50, (int) RequestOptions.ofOption(quality, 50).options.get(quality));
        assertSame(String.class, RequestOptions.ofClass(String.class).resourceClass);
    }

    @Test
    public void emptyLoaderIsOneSharedTransitionThatHandlesNothing() {
        // Whatever the data source and flag, build hands back the one INSTANCE.
        Transition<Object> transition = EmptyLoader.get().build(DataSource.REMOTE, true);
        assertSame(EmptyLoader.INSTANCE, transition);
        assertFalse(transition.transition("image", null));
    }
}
