/*
 * The starting intent carries the action, lock flag, image path, source and statistic prefix, plus
 * an optional face result; initViews reads them, shows the photo and either uses the given result
 * or asks the scan plugin to check the photo. The plugin answers through the listener callbacks: a
 * face result stores the photo with its face, opens a report and finishes, and each failure path
 * ends in onScanError. initViews relies on faceScanPlugin, which addItems creates.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenroro.bigprint.bean.face.AgeCameraFaceBean;
import com.zenroro.bigprint.bean.face.BaseFaceScanBean;
import com.zenroro.bigprint.bean.face.CommonFaceBean;
import com.zenroro.bigprint.bean.face.FaceDetectRectBean;
import com.zenroro.bigprint.bean.face.FaceRectBean;
import com.zenroro.bigprint.bean.face.ScanInfo;
import com.zenroro.bigprint.bean.face.ScanInfoBean;
import com.zenroro.bigprint.mvp.view.dialog.FaceDetectErrorDialog;

import defaultpackage.BaseItem;
import defaultpackage.FaceBeanFactory;
import defaultpackage.FaceScanHelper;
import defaultpackage.FaceScanPlugin;
import defaultpackage.NetworkUtils;
import defaultpackage.ScanResultListener;
import defaultpackage.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Shows the photo while its face is checked, keeps it as the last face photo (the camera page offers
 * it again) and opens the report of the action: animal prediction or the kid face. A photo with no
 * face, or a failed check, offers a retake on the camera.
 */
public class ScanningActivity extends BaseMvpActivity implements ScanResultListener {
    public FaceScanPlugin faceScanPlugin;
    public String action;
    public String imagePath;
    public String from;
    public String statisticPrefix;
    public boolean lockFun;

    /**
     * The face result may be null; the started page then checks the photo itself.
     */
    public static void startWithFaceData(Activity activity, String action, boolean lockFun, BaseFaceScanBean result,
                                         String imagePath, boolean fromCamera, ScanInfoBean specialScanBean, String from,
                                         String statisticPrefix, FaceDetectRectBean detectBean, String originalPath,
                                         int extraIndex) {
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        intent.putExtra("EXTRA_FACE_DATA", result);
        intent.putExtra("EXTRA_IMAGE_PATH", imagePath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        activity.startActivity(intent);
    }

    /**
     * Passes a null face result, so the new page scans the photo on its own.
     */
    public static void startWithImage(Activity activity, String action, String imagePath, String originalPath,
                                      String from, String statisticPrefix, boolean lockFun, int extraIndex) {
        startWithFaceData(activity, action, lockFun, null, imagePath, false, null, from, statisticPrefix, null,
                originalPath, extraIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanning;
    }

    /**
     * Reads the action straight from the intent instead of the action field, which only initViews
     * fills.
     */
    @Override
    public void addItems(List<BaseItem> items) {
        faceScanPlugin = new FaceScanPlugin(this, getIntent().getStringExtra("EXTRA_ACTION"));
        items.add(faceScanPlugin);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        action = intent.getStringExtra("EXTRA_ACTION");
        imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");
        from = intent.getStringExtra("EXTRA_FROM");
        statisticPrefix = intent.getStringExtra("EXTRA_STATISTIC_PREFIX");
        lockFun = intent.getBooleanExtra("EXTRA_LOCK_FUN", false);
        ((ImageView) findViewById(R.id.iv_scan_photo)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        BaseFaceScanBean result = intent.getParcelableExtra("EXTRA_FACE_DATA");
        // A result handed over by the caller skips the scan; otherwise the plugin checks the photo
        // with state 3, the same state keepLastFace stores, and reports back through onFaceResult
        // or the failure callbacks.
        if (result != null) {
            onFaceResult(result);
        } else {
            faceScanPlugin.scan(imagePath, 3);
        }
    }

    @Override
    public void onFaceResult(BaseFaceScanBean data) {
        // The cast assumes each result reaching here is an AgeCameraFaceBean; any other subclass
        // would throw ClassCastException.
        AgeCameraFaceBean face = (AgeCameraFaceBean) data;
        CommonFaceBean commonFace = FaceBeanFactory.createCommonFace(face.getFaceContour(), face.getRoll_angle(),
                face.getImgScale(), face.getImgScale());
        // The photo is stored before the report opens, and a failure while storing does not stop
        // the report.
        keepLastFace(commonFace);
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.imgList.add(imagePath);
        // Only the animal-prediction action gets the animal report, which also takes the face and
        // image scale; every other action, null included, opens the kid-face report.
        if (TextUtils.equals(action, TakePhotoActivity.ACTION_ANIMAL_PREDICT)) {
            AnimalPredictReportActivity.start(this, commonFace, scanInfo, face.getImgScale(), from, statisticPrefix,
                    lockFun);
        } else {
            KidFaceReportActivity.start(this, scanInfo, from, statisticPrefix, lockFun);
        }
        // Finishing removes the scanning page, so going back from the report does not land here.
        finish();
    }

    /**
     * Copies the photo out of the camera's face folder, which the camera page empties, and stores the
     * copy with its face for the camera page (scan state 3: a face-scan action).
     */
    public void keepLastFace(CommonFaceBean face) {
        // Each call overwrites the same file in the app's private files folder, so only the latest
        // face photo is kept.
        File file = new File(getFilesDir(), "last_face.jpg");
        Bitmap photo = BitmapFactory.decodeFile(imagePath);
        // The stream is closed whether compression succeeds or not; the face data is saved only
        // after compress returns, and a photo that did not decode (null) throws into the catch as
        // well.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            FaceScanHelper.saveFaceData(file.getPath(), 3, Collections.singletonList(new FaceRectBean(face.faceRect)));
        } catch (Exception e) {
            // Not kept: the camera page offers the previous photo, if any.
        }
    }

    /**
     * Every failure reason goes the same way; the flag, message id, error code and extra are not
     * looked at.
     */
    @Override
    public void onScanFailed(boolean flag, int messageId, int errorCode, int extra) {
        onScanError(null);
    }

    @Override
    public void onScanError(Exception e) {
        // Without a network only a toast shows and the page closes; with one, the error dialog
        // lets the user close or retake.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastHelper.show(getString(R.string.no_network));
            finish();
            return;
        }
        // The first callback just closes; the second reopens the camera for the same action and
        // source, then closes this page so it does not stay under the camera.
        FaceDetectErrorDialog.show(this, this::finish, () -> {
            TakePhotoActivity.startWithAction(this, action, from);
            finish();
        }, action);
    }

    /**
     * Denied storage permission is handled like any other failed check.
     */
    @Override
    public void onStoragePermissionDenied() {
        onScanError(null);
    }

    /**
     * Scan progress changes nothing on this page.
     */
    @Override
    public void onScanStateChanged(boolean scanning, boolean finished) {
    }
}
