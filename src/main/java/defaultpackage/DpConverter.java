package defaultpackage;

import android.content.Context;

/** The name the home page, stickers and ads use for ScreenUtils, in their own wording. */
public class DpConverter extends ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int screenWidthDp() {
        return getScreenWidthDp();
    }
}
