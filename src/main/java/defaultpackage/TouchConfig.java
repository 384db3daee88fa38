package defaultpackage;

import android.view.ViewConfiguration;

/** Touch sizes of the sticker canvas, in pixels. */
public class TouchConfig {
    /** Half the side of a handle's touch target. */
    public static final float halfTouch = ScreenUtils.dp2px(AppContextHolder.getContext(), 12f);
    /** The distance a finger moves before a touch counts as a drag. */
    public static final int touchSlop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
}
