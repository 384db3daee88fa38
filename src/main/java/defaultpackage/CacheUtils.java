package defaultpackage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache: its internal and external cache folders.
 */
public class CacheUtils {

    /** The size of everything in the cache folders, formatted for display (e.g. "1.2 MB"). */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /** Deletes everything in the cache folders; the folders themselves stay. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, and then that entry's
        // own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public static void deleteContents(File dir) {
        // A null folder or a plain file has nothing to delete inside it.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, because File.delete removes a folder only when it is
            // empty.
            deleteContents(child);
            child.delete();
        }
    }
}
