/*
 * Runs one face check per scan call. The photo at path is decoded, shrunk, JPEG-encoded into
 * Base64 and posted through a Retrofit client shared by all instances, and the answer becomes one
 * listener call. The listener hears that the scan started before the request and that it stopped
 * before any outcome. The result carries the scale, because the server's contour points lie on the
 * shrunk photo.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenroro.base.framework.BaseResponse;
import com.zenroro.bigprint.bean.face.AgeCameraFaceBean;
import com.zenroro.bigprint.bean.request.DetectFaceRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The face check of a photo on the face server (FaceApi.detectFace). The photo goes up as a JPEG at
 * most 1024 px on its longer side; the page it serves hears of the one face found, of no face or
 * several, or of the error.
 */
public class FaceScanPlugin extends BaseItem<ScanResultListener> {
    public static FaceApi api;
    public String action;

    public FaceScanPlugin(Context context, String action) {
        super(context);
        this.action = action;
    }

    /** The face server's client, made on first use from the base-URL setting. */
    public static FaceApi getApi(Context context) {
        // The client is created once and kept in the static field, so the base URL is read only on
        // the first call.
        if (api == null) {
            api = createApi(context.getString(R.string.face_api_base_url));
        }
        return api;
    }

    public static FaceApi createApi(String baseUrl) {
        // Answers come on the main thread, on a device and on the JVM alike.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(FaceApi.class);
    }

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG is saved at quality 90, and NO_WRAP keeps the Base64 text on one line without
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public void scan(String path, int mode) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        if (photo == null) {
            // A file that cannot be decoded is reported through onStoragePermissionDenied, and no
            // request is sent.
            getListener().onStoragePermissionDenied();
            return;
        }
        // The longer side is capped at 1024 and photos are never enlarged. A 4000x3000 photo gives
        // scale 0.256 and is sent as 1024x768, while an 800x600 photo keeps scale 1.
        final float scale = Math.min(1f, 1024f / Math.max(photo.getWidth(), photo.getHeight()));
        Bitmap sent = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
                Math.round(photo.getHeight() * scale), true);
        getListener().onScanStateChanged(true, false);
        getApi(getContext()).detectFace(new DetectFaceRequest(encode(sent))).enqueue(new Callback<BaseResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                ScanResultListener listener = getListener();
                BaseResponse<JsonObject> body = response.body();
                // With no listener set any more, the answer is dropped before even the state
                // change.
                if (listener == null) {
                    return;
                }
                listener.onScanStateChanged(false, true);
                // A missing body, a non-zero code and missing data all count as an error, and the
                // message carries the HTTP status.
                if (body == null || body.code != 0 || body.data == null) {
                    listener.onScanError(new IOException("face check failed: HTTP " + response.code()));
                    return;
                }
                JsonArray faces = body.data.getAsJsonArray("faces");
                // No face and several faces both end the scan. The string resource tells which
                // case it was, and the face count goes along.
                if (faces.size() != 1) {
                    listener.onScanFailed(true, faces.size() == 0 ? R.string.scan_error_no_face
                            : R.string.scan_error_many_faces, body.code, faces.size());
                    return;
                }
                JsonObject face = faces.get(0).getAsJsonObject();
                JsonArray points = face.getAsJsonArray("contour");
                // The contour values are copied into floats in the order the server sent them.
                float[] contour = new float[points.size()];
                for (int i = 0; i < contour.length; i++) {
                    contour[i] = points.get(i).getAsFloat();
                }
                listener.onFaceResult(new AgeCameraFaceBean(scale, contour, face.get("roll_angle").getAsFloat()));
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                ScanResultListener listener = getListener();
                if (listener != null) {
                    listener.onScanStateChanged(false, true);
                    // A Throwable that is not an Exception is wrapped, so the listener always
                    // receives an Exception.
                    listener.onScanError(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            }
        });
    }
}
