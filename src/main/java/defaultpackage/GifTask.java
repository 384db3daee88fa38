package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.components.EmotionEditActivity;
import com.money.common.utils.thread.ThreadPool;

import java.io.File;

/**
 * Ends a GIF save: the frames are freed, and on the main thread the editor hides its spinner and
 * shares the GIF, or tells that the save failed when the file holds no image.
 */
public class GifTask extends Thread {
    public final EmotionEditActivity activity;
    public final File gifFile;
    public final BitmapFactory.Options options;
    public final Bitmap[] frames;

    public GifTask(EmotionEditActivity activity, File gifFile, BitmapFactory.Options options, Bitmap[] frames) {
        this.activity = activity;
        this.gifFile = gifFile;
        this.options = options;
        this.frames = frames;
    }

    @Override
    public void run() {
        // Success needs a non-empty file and decoded bounds in options (outWidth above 0).
        final boolean saved = gifFile.length() > 0 && options.outWidth > 0;
        // Frames are freed whatever the outcome; null and already recycled ones are skipped.
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        // The activity is touched only on the main thread.
        ThreadPool.runUITask(() -> {
            if (saved) {
                activity.hideLoading();
                activity.onBitmapSaved(gifFile);
            } else {
                activity.onSaveFailed();
            }
        });
    }
}
