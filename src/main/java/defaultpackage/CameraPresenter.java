package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zenroro.base.utils.Accelerometer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Drives the device camera (android.hardware.Camera) for the camera page: preview into the page's
 * SurfaceTexture, focus, flash, switching and taking the picture, which it saves and hands back to
 * the page.
 */
public class CameraPresenter {
    public final CameraController controller;
    public CameraView view;
    public Camera camera;
    /**
     * -1 until a camera has been opened. pictureRotation reads the info of this id.
     */
    public int cameraId = -1;
    public SurfaceTexture surfaceTexture;
    /**
     * Records that a preview was asked for, so that onSurfaceChanged can start it once a surface
     * exists.
     */
    public boolean previewWanted;
    public boolean flashOn;

    public CameraPresenter(CameraController controller) {
        this.controller = controller;
    }

    public void attachView(CameraView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void bindSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /** The surface is ready (or resized): a preview that was asked for before now starts. */
    public void onSurfaceChanged(int width, int height) {
        if (previewWanted) {
            startPreview();
        }
    }

    public void onSurfaceDestroyed() {
        // The camera previews into this texture, so the camera is released before the texture is
        // dropped.
        releaseCamera();
        surfaceTexture = null;
    }

    /** Starts at once when the surface exists, else as soon as it does; repeated calls are harmless. */
    public void startPreview() {
        previewWanted = true;
        // For a camera that is already open, openCamera returns true at once, so a repeated call
        // only re-attaches the texture and restarts the preview.
        if (surfaceTexture == null || !openCamera()) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A camera whose preview failed to start is released, so the next start opens it
            // afresh.
            releaseCamera();
        }
    }

    public void stopPreview() {
        // Only the wish for a preview is cleared. The camera stays open and held.
        previewWanted = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // flashOn is reset because the flash state belongs to the camera that was just released.
        flashOn = false;
    }

    public boolean isFrontCamera() {
        return controller.frontCamera;
    }

    public void switchCamera() {
        // Only a camera that was running is reopened. Otherwise the new facing applies at the next
        // startPreview.
        boolean restart = camera != null;
        releaseCamera();
        // The facing is flipped after the release so that openCamera picks the other camera.
        controller.setFrontCamera(!controller.frontCamera);
        if (restart) {
            startPreview();
        }
    }

    /** Turns the flash on or off for the next picture; true when it is now on. */
    public boolean toggleFlash() {
        // A front camera is treated as having no flash, and the answer is then false.
        if (camera == null || isFrontCamera()) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON;
        // A mode the camera does not list leaves the flash as it was. A null list does not block
        // the change.
        if (modes != null && !modes.contains(mode)) {
            return flashOn;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        flashOn = !flashOn;
        return flashOn;
    }

    public void onPreviewClick() {
        if (camera != null) {
            // Any focus still in progress is cancelled before a new one starts; no focus callback
            // is wanted.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }
    }

    /** The picture comes back upright through the controller's captureCallback. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Rotation and mirroring are read when the shutter is pressed, so they match how the
        // device was held then, not when the data arrives.
        final int rotation = pictureRotation();
        final boolean mirror = isFrontCamera();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // If decoding fails or no one is there to receive the picture, it is dropped.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null || controller.captureCallback == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                if (mirror) {
                    // The mirror is applied after the rotation. createBitmap shifts the result
                    // back into view, so the flip needs no translation.
                    matrix.postScale(-1, 1);
                }
                controller.captureCallback.onCaptured(
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            }
        });
    }

    /**
     * Saves the picture as a JPEG in the face folder (which the camera page empties on each visit) and
     * hands its path to the page. The face data that comes with it belongs to the scan that follows,
     * not to the file.
     */
    public void onPictureTaken(Bitmap bitmap, List<?> faceData) {
        File dir = new File(StoragePaths.faceDir);
        // The result of mkdirs is not checked. A folder that cannot be made ends in the
        // IOException path below.
        dir.mkdirs();
        // Names carry the time in milliseconds.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // On a failed write the page is not told.
            return;
        }
        // The page may have detached while the picture was being saved.
        if (view != null) {
            view.onPhotoTaken(file.getAbsolutePath());
        }
    }

    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        int facing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Opens the first camera with the wanted facing.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    return false;
                }
                cameraId = id;
                // The front preview is mirrored, so its angle is counted the other way: a front
                // sensor at 270 gives 90, and a back sensor at 90 stays 90.
                camera.setDisplayOrientation(isFrontCamera() ? (360 - info.orientation) % 360 : info.orientation);
                Camera.Parameters parameters = camera.getParameters();
                setPictureSize(parameters);
                camera.setParameters(parameters);
                // The session is marked active only once a camera has opened.
                CameraStateManager.getInstance().setActive(true);
                return true;
            }
        }
        // No camera has the wanted facing.
        return false;
    }

    /** The largest picture size of the controller's aspect ratio (sizes are given landscape). */
    private void setPictureSize(Camera.Parameters parameters) {
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // The sizes are cross-multiplied, so no division is needed; for example 4000 × 3
            // equals 3000 × 4. On equal widths, the first size listed is kept.
            if (size.width * controller.aspectRatio.width == size.height * controller.aspectRatio.height
                    && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        // When no size matches, the camera keeps its default picture size.
        if (best != null) {
            parameters.setPictureSize(best.width, best.height);
        }
    }

    /** Degrees to turn the sensor's picture so that it is upright as the device is held. */
    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses the last opened camera. takePicture calls this only while a camera is open.
        Camera.getCameraInfo(cameraId, info);
        int device = Accelerometer.getDirection();
        // +360 keeps the front result from going negative. For example, a back sensor at 90 with
        // device 0 gives 90; a front sensor at 270 with device 90 gives 180.
        return isFrontCamera() ? (info.orientation - device + 360) % 360 : (info.orientation + device) % 360;
    }
}
