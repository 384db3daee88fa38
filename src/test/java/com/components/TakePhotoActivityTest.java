/*
 * Drives TakePhotoActivity under Robolectric through its camera, permission, tab, flash, album and
 * back flows, checking what each shows and which activity it starts next. Each test builds a page
 * with open, which sets the camera permission before the activity is created and then drains the
 * main looper. The click and idle helpers drain the looper again after every action, so posted
 * work has run before a test asserts. Camera calls go to the JpegCamera shadow, whose cameras
 * setUp installs before each test. Later screens such as PhotoSelectActivity and ScanningActivity
 * are built from the intents the page recorded, so a flow can be followed across activities.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zenroro.bigprint.bean.face.FaceRectBean;
import com.zenroro.bigprint.mvp.view.dialog.CameraPermissionTipDialog;

import defaultpackage.FaceScanHelper;
import defaultpackage.FaceScanPlugin;
import defaultpackage.JpegCamera;
import faceserver.FaceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class TakePhotoActivityTest {
    /**
     * The test application: permissions are set on its shadow, and the expected strings and
     * drawables come from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before open, so the shadow's cameras exist by the time the activity is created.
        JpegCamera.installCameras();
    }

    /**
     * The permission is set first because setup() runs onCreate through onResume, and the denied
     * test finds its dialog right after this returns. Every page claims to come from HomepageCard,
     * and the statistic prefix is derived from the action with the page's own toStatisticName.
     */
    private TakePhotoActivity open(String action, boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(app, TakePhotoActivity.class)
                .putExtra(TakePhotoActivity.EXTRA_ACTION, action)
                .putExtra(TakePhotoActivity.EXTRA_FROM, "HomepageCard")
                .putExtra(TakePhotoActivity.EXTRA_STATISTIC_PREFIX, TakePhotoActivity.toStatisticName(action));
        TakePhotoActivity page = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // Drains work the activity posted during setup, such as the permission dialog that the
        // denied test looks up by tag.
        idle();
        return page;
    }

    /** The display hands the preview its surface, as it does once the TextureView is drawn. */
    private static void surfaceAppears(TakePhotoActivity page) {
        // SurfaceTexture(0) uses texture name 0, and 1080 by 1440 is the size reported to the
        // listener. The preview starts only after this call, as the first test checks.
        page.mCameraPreview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1440);
    }

    private static void click(View view) {
        view.performClick();
        // A click may post its effects, so the looper is drained before the caller asserts.
        idle();
    }

    private static void idle() {
        // Runs every task due now on the main looper without advancing the clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int color(int drawableRes) {
        // Works only when the resource resolves to a ColorDrawable, and any other drawable type
        // throws ClassCastException. The flash icons are told apart by this colour.
        return ((ColorDrawable) app.getDrawable(drawableRes)).getColor();
    }

    @Test
    public void rejuvenationPageShowsItsTitleAndTipAndStartsThePreviewWhenAllowed() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);

        assertEquals(app.getString(R.string.choosephoto_titlename_rejuvenation), page.mTvUserTxt.getText().toString());
        assertEquals(app.getString(R.string.camera_face_tip), page.mTvTip.getText().toString());
        // The preview view is visible right after setup, but the shadow camera reports previewing
        // only once the surface arrives.
        assertEquals(View.VISIBLE, page.mCameraPreview.getVisibility());
        surfaceAppears(page);
        assertTrue(shadowOf(page.cameraPresenter.camera).isPreviewing());
    }

    @Test
    public void deniedCameraOffersTheTipDialogWhoseCloseLeavesThePage() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_ANIMAL_PREDICT, false);
        assertEquals(app.getString(R.string.choosephoto_titlename_animal_predict), page.mTvUserTxt.getText().toString());

        // The first time, the app explains the permission; allowing asks the system.
        DialogFragment desc = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("permission_desc");
        click(desc.getDialog().findViewById(R.id.tvOk));
        // Robolectric records the request instead of showing a system prompt, so the denial is fed
        // back by calling the callback directly with request code 4008.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(4008, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        // After a denial the page keeps the tip dialog in permissionTipDialog. It offers grant,
        // album and close, and close finishes the page.
        CameraPermissionTipDialog tip = page.permissionTipDialog;
        assertTrue(tip.isAdded());
        assertNotNull(tip.getDialog().findViewById(R.id.tv_grant));
        assertNotNull(tip.getDialog().findViewById(R.id.tv_album));
        click(tip.getDialog().findViewById(R.id.tv_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void interruptedCameraRequestStartsNoPreview() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, false);

        // Empty arrays are what Android delivers when a permission request is interrupted. The
        // preview must stay GONE rather than start.
        page.onRequestPermissionsResult(4008, new String[0], new int[0]);

        assertEquals(View.GONE, page.mCameraPreview.getVisibility());
    }

    @Test
    public void groupTabHidesTheFaceFrameAndTheTabsShowWhichIsSelected() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);
        int selected = app.getResources().getColor(R.color.camera_tab_selected);

        // The group tab hides the face frame with INVISIBLE, which keeps its layout space, and
        // switches the title to the filter camera's. Returning to tvSigle shows the frame again
        // and moves the selected colour back to that tab.
        click(page.tvGroup);
        assertEquals(selected, page.tvGroup.getCurrentTextColor());
        assertEquals(View.INVISIBLE, page.mLayoutFaceScan.getVisibility());
        assertEquals(app.getString(R.string.choosephoto_titlename_filter_camera), page.mTvUserTxt.getText().toString());
        click(page.tvSigle);
        assertEquals(selected, page.tvSigle.getCurrentTextColor());
        assertTrue(page.tvGroup.getCurrentTextColor() != selected);
        assertEquals(View.VISIBLE, page.mLayoutFaceScan.getVisibility());
    }

    @Test
    public void shutterSavesThePhotoAndMovesToTheScanOfTheAction() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);
        surfaceAppears(page);

        // The shutter goes through the shadow camera, and the written file must be non-empty. The
        // page then starts ScanningActivity with the path under EXTRA_IMAGE_PATH and finishes
        // itself.
        click(page.mBtnTakePhoto);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("EXTRA_IMAGE_PATH")).length() > 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void frontCameraHasNoFlashAndTheBackCameraTogglesItsIcon() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);
        surfaceAppears(page);

        // Trace: on the back camera one flash click shows the close icon. Reversing to the front
        // camera shows the open icon, and a flash click there only raises the front-camera toast.
        click(page.mBtnFlash);
        assertEquals(color(R.drawable.selector_camera_flash_close), ((ColorDrawable) page.mBtnFlash.getDrawable()).getColor());
        click(page.mBtnReverseCamera);
        assertTrue(page.cameraPresenter.isFrontCamera());
        assertEquals(color(R.drawable.selector_camera_flash_open), ((ColorDrawable) page.mBtnFlash.getDrawable()).getColor());
        click(page.mBtnFlash);
        assertEquals("前置摄像头没有闪光模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleFacePickedInTheAlbumGoesOnThroughTheScanToItsReport() throws Exception {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_ANIMAL_PREDICT, true);

        // The gallery button starts PhotoSelectActivity for result with request code 120. The
        // picker is built from that same intent, so it receives the extras the page sent.
        click(page.mBtnGallery);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(120, request.requestCode);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, request.intent).setup().get();
        pickFirstSampleFace(picker);

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(new File(result.getStringExtra(PhotoSelectActivity.EXTRA_IMAGE_PATH)).length() > 0);
        // receiveResult hands the picker's OK result to the page as the system would. The page
        // then starts the scan and finishes.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(page.isFinishing());

        // The face server finds the sample's face, so the scan ends in the report.
        HttpServer server = FaceServer.start(0);
        FaceScanPlugin.api = FaceScanPlugin.createApi("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // getNextStartedActivity pops one entry per call, so this loop leaves the page's
            // record empty.
            while (shadowOf(page).getNextStartedActivity() != null) {
                // the album's start is still on record
            }
            ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class, scan).setup().get();
            // The scan reaches the server off the main thread, so the test polls up to 500 times
            // at 20 ms, about 10 seconds, draining the looper each round. peek leaves the intent
            // on record for the get below.
            for (int i = 0; i < 500 && shadowOf(scanning).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(AnimalPredictReportActivity.class.getName(),
                    shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping the server and clearing the static api keep later tests from calling a
            // server that no longer runs.
            server.stop(0);
            FaceScanPlugin.api = null;
        }
    }

    @Test
    public void editorFunctionsFromTheHomePageOpenTheAlbumWhichGoesOnToTheirEditor() {
        // The permission is granted on the app directly, because the pages here are built without
        // open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoActivity.startEmotion(home, 0, "HomepageCard", false, true);
        assertEquals(EmotionEditActivity.class.getName(), editorReachedThroughTheAlbum(home));
        TakePhotoActivity.startMatting(home, 0, "HomepageCard", false, true);
        assertEquals(MattingEditActivity.class.getName(), editorReachedThroughTheAlbum(home));
    }

    private String editorReachedThroughTheAlbum(Activity home) {
        // Pops the intent just recorded on home, so the second call sees only its own start. The
        // page finishes at once after starting the album for result, and picking the first sample
        // face there starts the editor whose class name is returned.
        Intent intent = shadowOf(home).getNextStartedActivity();
        TakePhotoActivity page = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());

        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        pickFirstSampleFace(picker);
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void adjustPageShowsThePhotoAndGoesOnToTheScan() throws Exception {
        // A real 30 by 40 JPEG is written so the adjust page has a decodable file to show in
        // iv_photo.
        File photo = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain activity, so the intent that PhotoAdjustActivity.start builds can
        // be read off that activity's record and used to build the page.
        PhotoAdjustActivity.start(camera, photo.getPath(), TakePhotoActivity.ACTION_ANIMAL_PREDICT, "HomepageCard",
                true, false, "AnimalP", false, 0);
        PhotoAdjustActivity adjust = Robolectric.buildActivity(PhotoAdjustActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) adjust.findViewById(R.id.iv_photo)).getDrawable());

        click(adjust.findViewById(R.id.tv_next));

        Intent next = shadowOf(adjust).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), next.getComponent().getClassName());
        // The scan receives the original path, not a copy.
        assertEquals(photo.getPath(), next.getStringExtra("EXTRA_IMAGE_PATH"));
    }

    private static void pickFirstSampleFace(PhotoSelectActivity picker) {
        RecyclerView models = picker.findViewById(R.id.rcv_model);
        // A detached RecyclerView has no item views until it is measured and laid out. The width
        // is exactly 1080 and the height may grow to 1920, so position 0 then has a holder to
        // click instead of null.
        models.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        models.layout(0, 0, 1080, models.getMeasuredHeight());
        click(models.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void lastScannedPhotoIsOfferedAgainAndGoesBackToTheScan() throws Exception {
        // The file lives in filesDir, and its face data is saved before open, so the page already
        // finds it when created and shows ivLstPhoto.
        File photo = new File(app.getFilesDir(), "last_face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FaceScanHelper.saveFaceData(photo.getPath(), 3, Collections.singletonList(new FaceRectBean(new RectF(1, 2, 20, 30))));
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);
        assertEquals(View.VISIBLE, page.ivLstPhoto.getVisibility());

        // Tapping the last photo skips the camera and goes straight to the scan with the saved
        // path.
        click(page.ivLstPhoto);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getPath(), next.getStringExtra("EXTRA_IMAGE_PATH"));
    }

    @Test
    public void backReturnsHome() {
        TakePhotoActivity page = open(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, true);

        // Back starts MainActivity explicitly and then finishes, rather than only finishing.
        click(page.mBtnBack);

        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
