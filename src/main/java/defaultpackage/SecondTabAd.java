/*
 * Both methods end in the listener's onBitmapReady. loadFromBitmap calls it at once. loadFromPath
 * decodes on the io scheduler and reports on the main thread: true with the bitmap, or false with
 * null on any error.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the user's photo for the editor, at most MAX_SIZE on its longer side, off the main thread. */
public class SecondTabAd extends BaseItem<StatusBarCallback> {
    public static final int MAX_SIZE = 1280;

    public SecondTabAd(Context context) {
        super(context);
    }

    public void loadFromBitmap(Bitmap bitmap) {
        // Calls the listener without a null check, so one must be attached first.
        getListener().onBitmapReady(true, bitmap);
    }

    public void loadFromPath(final String path) {
        Observable.fromCallable(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For example, a 5000x3000 photo
            // gives 5000, then 2500, then 1250, so inSampleSize is 4 and the bitmap is about
            // 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                // Unreadable files also end here, since the bounds pass leaves outWidth at -1 and
                // the loop stops at once.
                throw new IllegalArgumentException("not an image: " + path);
            }
            return bitmap;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // The listener may have been detached during decoding; the result is then
                    // dropped.
                    if (getListener() != null) {
                        getListener().onBitmapReady(true, bitmap);
                    }
                }, error -> {
                    if (getListener() != null) {
                        getListener().onBitmapReady(false, null);
                    }
                });
    }
}
