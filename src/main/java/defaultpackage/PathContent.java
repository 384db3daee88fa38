package defaultpackage;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

/** The drawable path of a glyph outline; each call hands out a fresh copy to transform. */
public class PathContent {
    public final ShapeGroup shapeGroup;

    public PathContent(LottieDrawable drawable, BaseLayer layer, ShapeGroup shapeGroup) {
        this.shapeGroup = shapeGroup;
    }

    public Path getPath() {
        // A copy, so callers can transform it without changing the glyph's shared outline.
        return new Path(shapeGroup.path);
    }
}
