package com.zenroro.bigprint.bean.request;

/** Body of the kid-face request: the photo as a Base64 JPEG. */
public class KidFaceRequest {
    /**
     * Base64 text of the JPEG bytes, not a path or URL.
     */
    public String image;

    public KidFaceRequest(String image) {
        this.image = image;
    }
}
