package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Saves a result picture to the album. */
public class ShareHelper {

    public interface SaveCallback {
        /** code 0 when saved, -1 when not; the uri is the file's, or null. */
        void onSaved(String path, Uri uri, int code);
    }

    /** A file name from a time: 20260101_120000. */
    public static String formatTime(long time) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }

    /** Writes the bitmap as a JPEG at path, in dir, tells the media scanner, then the callback. */
    public static void saveBitmap(Context context, Bitmap bitmap, String dir, String path, final SaveCallback callback) {
        // The result is ignored; a directory that cannot be made shows up as the open failure
        // below.
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            // A null bitmap or a failed encode takes the same path as a write error.
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode " + path);
            }
        } catch (IOException e) {
            AppLogger.d("ShareHelper", e.toString());
            callback.onSaved(path, null, -1);
            return;
        }
        // The scan lets the gallery list the file; it runs asynchronously and is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        // The callback runs on the caller's thread, before the scan has finished.
        callback.onSaved(path, Uri.fromFile(new File(path)), 0);
    }
}
