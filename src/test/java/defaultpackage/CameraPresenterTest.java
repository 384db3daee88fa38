/*
 * Exercises CameraPresenter against the JpegCamera shadow, which setUp installs before each test
 * along with a view that keeps the saved photo path. A preview only starts once a surface texture
 * is bound, whichever comes first, the surface or the startPreview call. The tests then check
 * camera switching, the flash on each camera and the saving of a taken picture.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraPresenterTest {
    private CameraPresenter presenter;
    private String photoPath;

    @Before
    public void setUp() {
        JpegCamera.installCameras();
        presenter = new CameraPresenter(new CameraController());
        presenter.attachView(new CameraView() {
            @Override
            public void pauseCamera() {
            }

            @Override
            public void onPhotoTaken(String path) {
                photoPath = path;
            }
        });
    }

    @Test
    public void previewWaitsForTheSurfaceAndSwitchingReopensTheOtherCamera() {
        presenter.startPreview();
        // No surface is bound yet, so no camera has been opened.
        assertNull(presenter.camera);

        presenter.bindSurfaceTexture(new SurfaceTexture(0));
        presenter.onSurfaceChanged(1080, 1440);
        assertTrue(shadowOf(presenter.camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The back camera, id 0, is opened first, and the picture size chosen for a 1080 by 1440
        // surface is expected to be 800x600.
        assertEquals("800x600", presenter.camera.getParameters().get("picture-size"));

        presenter.switchCamera();
        assertTrue(presenter.isFrontCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(presenter.camera).isPreviewing());
        // On the front camera the flash toggle is expected to report off.
        assertFalse(presenter.toggleFlash());
    }

    @Test
    public void flashTogglesOnTheBackCamera() {
        presenter.bindSurfaceTexture(new SurfaceTexture(0));
        // Here the surface is bound first, so startPreview opens the camera at once without
        // waiting for onSurfaceChanged.
        presenter.startPreview();

        assertTrue(presenter.toggleFlash());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, presenter.camera.getParameters().getFlashMode());
        assertFalse(presenter.toggleFlash());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, presenter.camera.getParameters().getFlashMode());
    }

    @Test
    public void takenPictureIsTurnedUprightAndSavedForThePage() {
        // Routes the captured bitmap straight into onPictureTaken, so takePicture completes before
        // the assertions run.
        presenter.controller.captureCallback = bitmap -> presenter.onPictureTaken(bitmap, null);
        presenter.bindSurfaceTexture(new SurfaceTexture(0));
        presenter.startPreview();

        presenter.takePicture();

        Bitmap saved = BitmapFactory.decodeFile(photoPath);
        // The file is decoded from the path the view was given, and a 30 by 40 upright image is
        // expected.
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }
}
