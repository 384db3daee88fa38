package com.zenroro.bigprint.bean;

/** A card of the home header's material list: type 0 opens a face scan, type 1 an emotion. */
public class HomeMaterialBean {
    private int type;
    /**
     * A boxed Integer, so unlike type it may be null.
     */
    private Integer id;
    private String title;

    public int getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
