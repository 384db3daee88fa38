package defaultpackage;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Writes the bitmap as a JPEG; false when it cannot be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes at quality 100. The stream is closed by try-with-resources even when compress
            // returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
