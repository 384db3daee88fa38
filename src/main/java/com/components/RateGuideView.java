package com.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import defaultpackage.Analytics;

/**
 * The rating guide laid over a result page: asks for a rating in the app store. One is shown at
 * a time; dismiss() takes it away.
 */
public class RateGuideView extends FrameLayout {

    public static RateGuideView current;

    /** Adds the guide over root; false when there is nowhere to show it. */
    public static boolean show(Activity activity, ViewGroup root, String action) {
        if (root == null || activity.isFinishing()) {
            return false;
        }
        // Removes any guide still shown, so only one exists.
        dismiss();
        current = new RateGuideView(activity, action);
        root.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Analytics.trackEvent("RateGuideShow", "functionItem", action);
        return true;
    }

    public static void dismiss() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public RateGuideView(final Activity activity, final String action) {
        super(activity);
        inflate(activity, R.layout.view_rate_guide, this);
        // ARGB black at alpha 0x99 (153 of 255, about 60%) dims the page behind.
        setBackgroundColor(0x99000000);
        // Takes every touch on the overlay, so the page behind cannot be used while it shows.
        setClickable(true);
        findViewById(R.id.tv_rate).setOnClickListener(v -> {
            Analytics.trackEvent("RateGuideClick", "functionItem", action);
            // Closed before the store opens, so it is gone when the user comes back.
            dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No app store on the device: the guide just closes.
            }
        });
    }
}
