package defaultpackage;

import android.graphics.Path;

/** One outline of a glyph. */
public class ShapeGroup {
    /**
     * Shared by every PathContent, whose getPath copies it rather than changing it.
     */
    public final Path path;

    public ShapeGroup(Path path) {
        this.path = path;
    }
}
