package defaultpackage;

/** Where a bitmap item first sits: its shorter side in dp, its centre as fractions of the view, its angle. */
public class CropConfig {
    public float size;
    /**
     * The defaults centre the item. size and rotation are 0 until set.
     */
    public float centerXRatio = 0.5f;
    public float centerYRatio = 0.5f;
    public float rotation;
}
