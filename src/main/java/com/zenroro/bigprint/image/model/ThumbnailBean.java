package com.zenroro.bigprint.image.model;

/**
 * A photo of the device's album, as the picker lists it.
 */
public class ThumbnailBean {
    public String path;

    public ThumbnailBean(String path) {
        this.path = path;
    }
}
