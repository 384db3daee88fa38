package defaultpackage;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.zenroro.bigprint.bean.face.FaceRectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last scanned face photo with its scan state and face rects (MMKV "MMKV_ID_FACE_DATA"),
 * so the camera page can offer it again and hand its faces to the scan without detecting anew.
 */
public class FaceScanHelper extends BaseItem<CameraView> {
    public static final String MMKV_ID = "MMKV_ID_FACE_DATA";
    public static final String KEY_FACE_IMG_PATH = "KEY_FACE_IMG_PATH";
    public static final String KEY_SCAN_STATE = "KEY_SCAN_STATE";
    public static final String KEY_FACE_RECTS = "KEY_FACE_RECTS";

    /** The faces known for the photo at hand: none until loadFaceData finds some. */
    public List<FaceRectBean> faceData = new ArrayList<>();

    public FaceScanHelper(Activity activity) {
        super(activity);
    }

    /** Stores a scanned photo: the scan flow calls this once it has found the faces. */
    public static void saveFaceData(String imagePath, int scanState, List<FaceRectBean> faces) {
        // Path, state and rects are written together so that loadFaceData can match the rects to
        // their photo by path.
        MMKV mmkv = MMKV.mmkvWithID(MMKV_ID);
        mmkv.encode(KEY_FACE_IMG_PATH, imagePath);
        // Stored as a string; getScanState parses it back.
        mmkv.encode(KEY_SCAN_STATE, String.valueOf(scanState));
        mmkv.encode(KEY_FACE_RECTS, new Gson().toJson(faces));
    }

    public List<FaceRectBean> getFaceData() {
        return faceData;
    }

    /** The scan state of the stored photo, 0 when none is stored. */
    public int getScanState() {
        String state = MMKV.mmkvWithID(MMKV_ID).decodeString(KEY_SCAN_STATE);
        return TextUtils.isEmpty(state) ? 0 : Integer.parseInt(state);
    }

    /** The stored face rects of this photo; null when the stored photo is another one. */
    public List<FaceRectBean> loadFaceData(String imagePath) {
        MMKV mmkv = MMKV.mmkvWithID(MMKV_ID);
        String json = mmkv.decodeString(KEY_FACE_RECTS);
        // Rects of another photo would place faces wrongly, so a path mismatch gives null and
        // faceData keeps its value.
        if (TextUtils.isEmpty(json) || !TextUtils.equals(imagePath, mmkv.decodeString(KEY_FACE_IMG_PATH))) {
            return null;
        }
        List<FaceRectBean> faces = new Gson().fromJson(json, new TypeToken<List<FaceRectBean>>() {
        }.getType());
        // Only a matching photo replaces faceData, which getFaceData hands out.
        faceData = faces;
        return faces;
    }
}
