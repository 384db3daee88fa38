package com.cgfay.camera.model;

/**
 * Stand-in for CainCamera's AspectRatio (GitHub-only source, not served by a registry): the
 * preview aspect ratio that the camera page asks for, as width : height of the upright picture.
 */
public enum AspectRatio {
    RATIO_4_3(3, 4);

    public final int width;
    public final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
