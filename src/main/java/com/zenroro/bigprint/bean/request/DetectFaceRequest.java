package com.zenroro.bigprint.bean.request;

/** Body of the face check: the photo as a Base64 JPEG. */
public class DetectFaceRequest {
    /**
     * Base64 text of the JPEG bytes, not a path or URL.
     */
    public String image;

    public DetectFaceRequest(String image) {
        this.image = image;
    }
}
