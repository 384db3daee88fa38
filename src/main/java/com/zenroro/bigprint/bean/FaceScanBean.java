package com.zenroro.bigprint.bean;

/**
 * A function card of the home grid (ItemRepository). Posted on the event bus when a guide's "try"
 * is tapped; fromRecommend marks one tapped on the back-key retain dialog.
 */
public class FaceScanBean {
    public static final int TYPE_FUNCTION = 1;

    private final int itemId;
    private final int title;
    private final int itemType;
    private final int layoutType;
    private final boolean locked;
    private final boolean fromRecommend;

    /**
     * title is a string resource id, not text.
     */
    public FaceScanBean(int itemId, int title, int itemType, int layoutType, boolean locked, boolean fromRecommend) {
        this.itemId = itemId;
        this.title = title;
        this.itemType = itemType;
        this.layoutType = layoutType;
        this.locked = locked;
        this.fromRecommend = fromRecommend;
    }

    public int getItemId() {
        return itemId;
    }

    /** The title's string resource. */
    public int getTitle() {
        return title;
    }

    /** TYPE_FUNCTION cards open their function when tapped. */
    public int getItemType() {
        return itemType;
    }

    /** 1 spans the grid's full width, 0 takes one column. */
    public int getLayoutType() {
        return layoutType;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    /**
     * Returns a copy with fromRecommend set. The bean is immutable, so the original is unchanged.
     */
    public FaceScanBean recommended() {
        return new FaceScanBean(itemId, title, itemType, layoutType, locked, true);
    }
}
