package defaultpackage;

/** The width a sticker is sized against: the screen width. */
public class StickerSize {
    /**
     * Read once when the class loads, so later screen changes are not seen.
     */
    public static final float baseWidth = ScreenUtils.getScreenWidth();
}
