package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Loads an effect image from its file; null when it cannot be read. */
public final class BitmapLoader {
    public static Bitmap load(String path) {
        // BitmapFactory returns null for a file that is missing or cannot be decoded; it does not
        // throw.
        return BitmapFactory.decodeFile(path);
    }
}
