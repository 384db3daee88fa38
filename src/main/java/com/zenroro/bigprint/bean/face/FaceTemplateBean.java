package com.zenroro.bigprint.bean.face;

/** An animal template of the animal prediction: its picture. */
public class FaceTemplateBean {
    /**
     * A resource id of the animal's picture, not a path.
     */
    public int imageRes;

    public FaceTemplateBean(int imageRes) {
        this.imageRes = imageRes;
    }
}
