package com.zenroro.bigprint.bean;

/**
 * A sample face the user can pick instead of a photo of their own.
 */
public class ModelBean {
    /**
     * A resource id, not a file path or URL.
     */
    public int resId;

    public ModelBean(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
