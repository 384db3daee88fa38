package defaultpackage;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The photos of the device's gallery, newest first; reload reads them again. */
public final class MediaLibrary {
    public static final MediaLibrary INSTANCE = new MediaLibrary();
    public final List<String> images = new ArrayList<>();

    public static MediaLibrary getInstance() {
        return INSTANCE;
    }

    public synchronized void reload() {
        // Cleared first, so a denied or failed query leaves the list empty rather than stale.
        images.clear();
        try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query may return null; the loop then ends at once.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA, the only column asked for: the file path.
                images.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // Storage not granted: the library stays empty.
        }
    }
}
