package defaultpackage;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the on-device face-AI SDK's detector. No face model can run on this machine, so
 * detect throws and the report page falls back to the server's face check (FaceScanPlugin).
 */
public class AiSdkDetector {
    public interface Listener {
        void onRequestAdsLoaded(List<DetectResult> list);

        void onDetectResults(List<DetectResult> list);

        void onDetectError(Exception e);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void detect(Bitmap bitmap) {
        throw new UnsupportedOperationException("no on-device face model");
    }
}
