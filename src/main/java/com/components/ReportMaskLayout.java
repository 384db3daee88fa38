package com.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import defaultpackage.Analytics;

/**
 * The "watch an ad to see the result" mask over a report: a blurred copy of the photo, a
 * description and the watch-ad button. It takes the touches meant for the report behind it.
 */
public class ReportMaskLayout extends FrameLayout {

    public ImageView blurView;
    public View descView;
    public View watchAdBtn;
    public String fromPage;
    public String label;

    public ReportMaskLayout(Context context) {
        this(context, null);
    }

    public ReportMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_report_mask, this);
        setClickable(true);
        blurView = findViewById(R.id.iv_blur);
        descView = findViewById(R.id.tv_mask_desc);
        watchAdBtn = findViewById(R.id.tv_watch_ad);
        // Hidden until setFixedDesc(true).
        descView.setVisibility(GONE);
    }

    /** A fixed description stays shown above the button; otherwise only the button shows. */
    public void setFixedDesc(boolean fixed) {
        descView.setVisibility(fixed ? VISIBLE : GONE);
    }

    /** The page the report was opened from and the result's label, sent with the watch-ad click. */
    public void setPageInfo(String fromPage, String label) {
        this.fromPage = fromPage;
        this.label = label;
    }

    public void setWatchAdBtnOnClickListener(final OnClickListener listener) {
        watchAdBtn.setOnClickListener(v -> {
            // fromPage and label are null in this event until setPageInfo is called. Tracking is
            // sent before the caller's listener runs.
            Analytics.trackEvent("MaskWatchAdClick", "FunctionEntrance", fromPage, "functionItem", label);
            listener.onClick(v);
        });
    }

    /** Shows the photo blurred: a 1/16 copy, scaled back up with filtering by the image view. */
    public void setBlurBitmap(Bitmap bitmap) {
        // Null clears the blurred image.
        if (bitmap == null) {
            blurView.setImageBitmap(null);
            return;
        }
        // Each side is at least 1 pixel, since a size of 0 cannot be scaled to. A 1080x1920 photo
        // gives 67x120, and a 10x10 one gives 1x1.
        blurView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16),
                Math.max(1, bitmap.getHeight() / 16), true));
    }
}
