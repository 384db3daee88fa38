package defaultpackage;

/** Told of the sticker canvas's paint mode: a sticker picked for painting, a stroke finished. */
public interface StickerEditSetting {
    /**
     * Called with the sticker chosen for painting on the canvas.
     */
    void onStickerSelected(LabelElement item);

    void onPaintFinished();
}
