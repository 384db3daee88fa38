package defaultpackage;

/** The properties of a Lottie text layer that a value callback can replace. */
public class PropertyKeys {
    public static final String LOTTIE_COLOR = "color";
    public static final String LOTTIE_STROKE_COLOR = "strokeColor";
    public static final String LOTTIE_STROKE_WIDTH = "strokeWidth";
    public static final String LOTTIE_TRACKING = "tracking";
}
