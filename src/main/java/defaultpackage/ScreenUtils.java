/*
 * Static helpers that read DisplayMetrics from a given context or from the application context.
 * The dp, sp and px conversions round to the nearest whole pixel by adding 0.5 before truncating.
 */
package defaultpackage;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp/sp/px conversions on the app's display metrics.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, which becomes 28.0 after adding 0.5 and
        // truncates to 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(AppContextHolder.getContext(), dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes grow with the system text
        // size.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics(AppContextHolder.getContext()).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.getContext());
    }

    public static int getScreenHeight() {
        return metrics(AppContextHolder.getContext()).heightPixels;
    }

    public static int getScreenWidthDp() {
        // The screen's pixel width converted back to dp with the same rounding.
        return px2dp(getScreenWidth());
    }

    public static int getStatusBarHeight() {
        Resources res = AppContextHolder.getContext().getResources();
        // An id of 0 means the platform dimension was not found, and the height then reads as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
