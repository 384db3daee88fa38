package defaultpackage;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The device camera for the tests: Robolectric's camera hands over an empty picture, this one a
 * landscape JPEG of 40 x 30, as a sensor mounted at 90 degrees would.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A landscape 40 x 30 picture arrives unrotated, as a sensor mounted at 90 degrees
        // delivers it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Only the JPEG callback fires; shutter and raw are never called.
        jpeg.onPictureTaken(out.toByteArray(), null);
    }

    /** A back camera (id 0) and a front camera (id 1), both mounted as phones mount them. */
    public static void installCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front sensor is mounted opposite the back one: 270 degrees against 90.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }
}
