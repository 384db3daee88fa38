package defaultpackage;

/**
 * The page a CameraPresenter drives.
 */
public interface CameraView {
    void pauseCamera();

    /**
     * path is the absolute path of the saved JPEG.
     */
    void onPhotoTaken(String path);
}
