package defaultpackage;

/** The largest side of a canvas item: 1.2 screen widths, as CropLayer.maxSize. */
public class SizeLimits {
    /**
     * The cast truncates, so any fraction of CropLayer.maxSize is dropped.
     */
    public static final int maxSize = (int) CropLayer.maxSize;
}
