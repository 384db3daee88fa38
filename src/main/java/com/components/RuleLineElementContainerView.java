package com.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenroro.bigprint.freestyle.FreeStyleContainerView;

import defaultpackage.ScreenUtils;

/**
 * The matting canvas: the user's photo as one element to move, scale and turn over the page's
 * background, with guide lines through the centre while it is moved.
 */
public class RuleLineElementContainerView extends FreeStyleContainerView {
    public final Paint rulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RuleLineElementContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulePaint.setColor(Color.WHITE);
        // Lines are one dp wide on any screen density.
        rulePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the element so the lines lie over it. They show only while editMode is not
        // -1 and an element is current.
        if (editMode != -1 && current_item != null) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), rulePaint);
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, rulePaint);
        }
    }

    /** Hides the element's frame and handles, as before a capture. */
    public void deselect() {
        selectedIndex = -1;
        // Setting editMode to -1 also turns off the centre lines in onDraw.
        editMode = -1;
        invalidate();
    }
}
