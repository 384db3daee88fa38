package defaultpackage;

import com.cgfay.camera.model.AspectRatio;

/**
 * The camera page's settings that CameraPresenter opens the camera with: aspect ratio, which
 * camera, the beauty values and where the taken picture goes.
 */
public class CameraController {
    /**
     * 4:3 until the page sets another ratio.
     */
    public AspectRatio aspectRatio = AspectRatio.RATIO_4_3;
    public boolean frontCamera;
    public final BeautyParam beautyParam = new BeautyParam();
    /**
     * While this is null, a picture that is taken is dropped (CameraPresenter.takePicture returns
     * early).
     */
    public CaptureCallback captureCallback;

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /**
     * Beauty values, each 0..1 (the scales 1 = unchanged).
     */
    public static class BeautyParam {
        public float beautyIntensity;
        public float complexionIntensity;
        public float eyeScale;
        public float faceScale;
        public float noseIntensity;
        public float chinIntensity;
        public float skinScale;
    }
}
