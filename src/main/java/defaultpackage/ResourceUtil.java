/*
 * A static helper that scales lengths by the display density of a context.
 */
package defaultpackage;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtil {

    /** dp to pixels. */
    public static float toPixels(Context context, float dp) {
        // The result is not rounded: 3 dp at density 1.5 gives 4.5 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
