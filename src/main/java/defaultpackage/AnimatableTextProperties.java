package defaultpackage;

/** The animated text properties of a Lottie text layer; each may be absent. */
public class AnimatableTextProperties {
    /**
     * Callers must check each field for null before reading it.
     */
    public KeyframeAnimation<Integer, Integer> fillColor;
    public KeyframeAnimation<Integer, Integer> strokeColor;
    public KeyframeAnimation<Float, Float> strokeWidth;
    public KeyframeAnimation<Float, Float> tracking;
}
