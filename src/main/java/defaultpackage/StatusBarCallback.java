/*
 * Receives whether a bitmap is ready, together with the bitmap itself.
 */
package defaultpackage;

import android.graphics.Bitmap;

public interface StatusBarCallback {
    void onBitmapReady(boolean ready, Bitmap bitmap);
}
