package com.zenroro.bigprint.bean.face;

import java.util.List;

/** The faces found in a photo, as rects. */
public class FaceDetectRectBean {
    /**
     * Starts null. setList keeps the caller's list itself, not a copy.
     */
    public List<FaceRectBean> list;

    public void setList(List<FaceRectBean> list) {
        this.list = list;
    }
}
