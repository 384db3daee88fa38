/*
 * Runs FaceScanPlugin end to end against a local HTTP face server and turns each scan into the
 * first callback the ScanResultListener receives. Each test starts the server on a free port and
 * points the static FaceScanPlugin.api at it; teardown stops the server and clears the field. The
 * scan helper writes the bitmap as a PNG, starts the scan and pumps the main looper until a
 * callback is recorded.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenroro.bigprint.bean.face.AgeCameraFaceBean;
import com.zenroro.bigprint.bean.face.BaseFaceScanBean;
import com.zenroro.bigprint.bean.face.CommonFaceBean;

import faceserver.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The face check through FaceApi, with the face server stand-in on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FaceScanPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks in arrival order: a failure message string, an Exception or a face bean.
     */
    private final List<Object> heard = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = FaceServer.start(0);
        FaceScanPlugin.api = FaceScanPlugin.createApi("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The field is static, so it is cleared to leave no server address for later tests.
        FaceScanPlugin.api = null;
    }

    @Test
    public void aPhotoWithAFaceGivesOneFaceInsideIt() throws Exception {
        Bitmap photo = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A single black pixel sets this photo apart from the plain grey one in the second test.
        photo.setPixel(1000, 500, Color.BLACK);
        AgeCameraFaceBean face = (AgeCameraFaceBean) scan(photo);
        // Sent at 1024 px on the longer side; the face comes back in photo coordinates.
        assertEquals(0.5f, face.getImgScale(), 0.001f);
        // The same image scale is passed for both axes, because the photo was shrunk evenly.
        CommonFaceBean common = FaceBeanFactory.createCommonFace(face.getFaceContour(), face.getRoll_angle(),
                face.getImgScale(), face.getImgScale());
        assertTrue(common.faceRect.width() > 500);
        assertTrue(new RectF(0, 0, 2048, 1024).contains(common.faceRect));
    }

    @Test
    public void aPlainPhotoHasNoFaceAndAFailedServerIsAnError() throws Exception {
        Bitmap plain = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        assertEquals("failed " + R.string.scan_error_no_face, scan(plain));
        // Cleared so that the second scan's first callback is the one returned.
        heard.clear();
        // With the server stopped the request cannot complete, and that reaches onScanError.
        server.stop(0);
        assertTrue(scan(plain) instanceof Exception);
    }

    private Object scan(Bitmap photo) throws Exception {
        // Every scan writes to the same cache file, replacing the previous photo.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceScanPlugin plugin = new FaceScanPlugin(app, "ACTION_ANIMAL_PREDICT");
        plugin.attachView(new ScanResultListener() {
            @Override
            public void onScanFailed(boolean flag, int messageId, int errorCode, int extra) {
                heard.add("failed " + messageId);
            }

            @Override
            public void onScanError(Exception e) {
                heard.add(e);
            }

            @Override
            public void onFaceResult(BaseFaceScanBean data) {
                heard.add(data);
            }

            @Override
            public void onScanStateChanged(boolean scanning, boolean finished) {
            }

            @Override
            public void onStoragePermissionDenied() {
                heard.add("denied");
            }
        });
        plugin.scan(file.getPath(), 3);
        // Up to 500 waits of 20 ms, about ten seconds; each wait idles the main looper so that
        // callbacks posted there run.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived, get(0) throws IndexOutOfBoundsException and the test fails.
        return heard.get(0);
    }
}
