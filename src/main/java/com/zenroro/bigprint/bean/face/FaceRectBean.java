package com.zenroro.bigprint.bean.face;

import android.graphics.RectF;

/** One face's bounds in a photo. */
public class FaceRectBean {
    /**
     * Kept by reference, so later changes to the caller's RectF show here.
     */
    public RectF rect;

    public FaceRectBean(RectF rect) {
        this.rect = rect;
    }
}
