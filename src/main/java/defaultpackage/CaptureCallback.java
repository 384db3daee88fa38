package defaultpackage;

import android.graphics.Bitmap;

/**
 * Receives the picture the camera took, already upright.
 */
public interface CaptureCallback {
    /**
     * CameraPresenter passes a newly built bitmap and returns early instead of passing null.
     */
    void onCaptured(Bitmap bitmap);
}
