package defaultpackage;

import com.zenroro.bigprint.bean.face.BaseFaceScanBean;

/** Results of the server face scan (FaceScanPlugin). messageId is the string telling the failure. */
public interface ScanResultListener {
    void onScanFailed(boolean flag, int messageId, int errorCode, int extra);

    void onScanError(Exception e);

    void onFaceResult(BaseFaceScanBean data);

    void onScanStateChanged(boolean scanning, boolean finished);

    void onStoragePermissionDenied();
}
