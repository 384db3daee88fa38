package defaultpackage;

/** The text of a Lottie text layer and how it is drawn. Tracking is in tenths of a pixel. */
public class DocumentData {
    public String text;
    public String fontName;
    public float size;
    /**
     * For example, a tracking of 25 is 2.5 px.
     */
    public int tracking;
    public float baselineShift;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public boolean strokeOverFill;
}
