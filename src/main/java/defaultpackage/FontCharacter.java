package defaultpackage;

import java.util.List;

/** A glyph of a Lottie composition: its outline shapes and its advance at size 100. */
public class FontCharacter {
    public final List<ShapeGroup> shapes;
    public final double width;

    public FontCharacter(List<ShapeGroup> shapes, double width) {
        this.shapes = shapes;
        this.width = width;
    }

    /** The key of a character of a font in the composition's character table. */
    public static int generateHash(char character, String family, String style) {
        // Mixes the char with family and style so the same char of two fonts gets separate keys in
        // most cases; family and style must not be null.
        return (31 * (31 * character + family.hashCode())) + style.hashCode();
    }

    public double getWidth() {
        return width;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }
}
