package com.zenroro.bigprint.bean;

/** A meme template: a background, its content (type 2 a still image, other types a GIF) and its lock. */
public class EmotionBean {
    public int id;
    public String emotBgUrl;
    public String emotAnimUrl;
    public int emotType;
    /** 0 the first tab, 1 the second. */
    public int tab;
    public boolean locked;

    /**
     * Boxes the primitive id, so it never returns null.
     */
    public Integer getId() {
        return id;
    }

    public String getEmotBgUrl() {
        return emotBgUrl;
    }

    public String getEmotAnimUrl() {
        return emotAnimUrl;
    }

    /**
     * 2 is a still image; any other value is treated as a GIF.
     */
    public int getEmotType() {
        return emotType;
    }
}
