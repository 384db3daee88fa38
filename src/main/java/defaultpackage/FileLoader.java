/*
 * Copies a source, either an app asset or a URL, into a sibling ".part" file on a worker thread
 * and posts progress to the main thread after each read. It then renames the part file onto the
 * target and reports the result on the main thread. The single shared instance keeps no state
 * between downloads.
 */
package defaultpackage;

import com.money.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a file to its local path on a worker thread, then tells the callback on the main thread.
 * Files shipped with the app are named file:///android_asset/...
 */
public class FileLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final FileLoader INSTANCE = new FileLoader();

    public static FileLoader getInstance() {
        return INSTANCE;
    }

    public void download(final LoadResult result, final LoadCallback<LoadResult> callback) {
        ThreadPool.runOnNonUIThread(() -> {
            File target = new File(result.getLocalPath());
            // Writing to a .part file keeps an incomplete download off the target path. Only the
            // rename at the end puts the file there.
            File part = new File(target.getPath() + ".part");
            target.getParentFile().mkdirs();
            long total;
            InputStream in = null;
            try {
                if (result.url.startsWith(ASSET_PREFIX)) {
                    in = AppContextHolder.getContext().getAssets().open(result.url.substring(ASSET_PREFIX.length()));
                    // For assets, the total is whatever available() reports right after opening.
                    total = in.available();
                } else {
                    URLConnection connection = new URL(result.url).openConnection();
                    in = connection.getInputStream();
                    // URLConnection reports -1 when the server sends no length, so onProgress can
                    // receive a total of -1.
                    total = connection.getContentLength();
                }
                long current = 0;
                try (OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        // An effectively final copy lets each posted task report the count of its
                        // own chunk. A 20000-byte file read in full 8192-byte buffers reports
                        // 8192, 16384 and 20000, though a read may return fewer bytes.
                        final long done = current;
                        ThreadPool.runUITask(() -> callback.onProgress(done, total));
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                ThreadPool.runUITask(() -> callback.onLoaded(result));
            } catch (IOException e) {
                part.delete();
                AppLogger.d("FileLoader", "download failed: " + result.url + " " + e);
            } finally {
                // The input is closed here whether the copy worked or not. The output was already
                // closed by try-with-resources before the rename.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }
}
