/*
 * Runs the in-app camera screen. It reads the requested action and entry source from the launching
 * intent, sizes the preview and face frame from the screen, and drives a CameraPresenter built on
 * a CameraController through the TextureView's surface callbacks. Captured bitmaps go from the
 * controller's capture callback to the presenter, and picked images come back through
 * onActivityResult; navigateToEditor or openScanning then chooses the next screen by action and
 * finishes this one. Camera permission is checked on each resume and leads to a description
 * fragment, the system request with code 4008, or a tip dialog, whose answers land in
 * onRequestPermissionsResult. A light sensor listener, registered in onResume and removed in
 * onPause, fades a low-light tip in and out.
 */
package com.components;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cgfay.camera.model.AspectRatio;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.utils.Accelerometer;
import com.zenroro.bigprint.bean.face.BaseFaceScanBean;
import com.zenroro.bigprint.bean.face.FaceDetectRectBean;
import com.zenroro.bigprint.bean.face.FaceRectBean;
import com.zenroro.bigprint.mvp.view.dialog.CameraPermissionTipDialog;
import com.zenroro.bigprint.mvp.view.dialog.PermissionDescFragment;
import com.tencent.mmkv.MMKV;

import defaultpackage.MainView;
import defaultpackage.AdCache;
import defaultpackage.AdConfigStore;
import defaultpackage.FullScreenVideoAd;
import defaultpackage.AppPrefs;
import defaultpackage.BaseItem;
import defaultpackage.CameraController;
import defaultpackage.CameraPresenter;
import defaultpackage.CameraStateManager;
import defaultpackage.CameraView;
import defaultpackage.CaptureCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.StoragePaths;
import defaultpackage.FaceScanHelper;
import defaultpackage.Analytics;
import defaultpackage.DelayedTask;
import defaultpackage.PermissionConfig;
import defaultpackage.PermissionEvent;
import defaultpackage.PermissionUtils;
import defaultpackage.ScreenUtils;
import defaultpackage.PrefsStore;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's CameraView and the ad item host's MainView, and listens to the beauty
 * seek bar itself.
 */
public class TakePhotoActivity extends BaseMvpActivity implements CameraView, MainView, SeekBar.OnSeekBarChangeListener {

    /**
     * Extra keys read by readExtrasOrOpenGallery and written by the static start helpers.
     * EXTRA_ACTION must be present, because several methods call equals on the action or switch on
     * it.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_FROM_CAMERA = "EXTRA_FROM_CAMERA";
    public static final String EXTRA_DISABLE_RETAIN_DIALOG = "EXTRA_DISABLE_RETAIN_DIALOG";
    public static final String EXTRA_STATISTIC_PREFIX = "EXTRA_STATISTIC_PREFIX";
    public static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    public static final String EXTRA_FROM_HOMEPAGE = "EXTRA_FROM_HOMEPAGE";
    /**
     * Action values. Each one picks the title, the next screen, the statistic and function names,
     * the expected scan state and whether the face frame is shown.
     */
    public static final String ACTION_TAKE_PHOTO = "ACTION_TAKE_PHOTO";
    public static final String ACTION_REJUVENATION_SHUTTER = "ACTION_REJUVENATION_SHUTTER";
    public static final String ACTION_ANIMAL_PREDICT = "ACTION_ANIMAL_PREDICT";
    public static final String ACTION_MATTING = "ACTION_MATTING";
    public static final String ACTION_EMOTION = "ACTION_EMOTION";

    @BindView(2131296537)
    public ImageView mBtnBack;
    @BindView(2131296538)
    public ImageView mBtnFlash;
    @BindView(2131296539)
    public ImageView mBtnGallery;
    @BindView(2131296542)
    public ImageView mBtnReverseCamera;
    @BindView(2131296543)
    public ImageView mBtnTakePhoto;
    @BindView(2131296586)
    public RoundSketchImageView ivLstPhoto;
    @BindView(2131296587)
    public ImageView mIvLastTips;
    @BindView(2131296588)
    public View mLoadingView;
    @BindView(2131297829)
    public TextView mTvUserTxt;
    @BindView(2131296372)
    public View mCameraBg;
    @BindView(2131296373)
    public TextureView mCameraPreview;
    @BindView(2131296486)
    public ImageView mDashedCross;
    @BindView(2131296615)
    public ImageView mIvTakeGuide;

    @BindView(2131297257)
    public TextView mFrameLightTip;
    @BindView(2131297806)
    public TextView mTvTip;

    @BindView(2131296487)
    public ImageView mMaskView;

    @BindView(2131297797)
    public TextView tvSigle;
    @BindView(2131297767)
    public TextView tvGroup;
    @BindView(2131297834)
    public View groupLine;
    @BindView(2131297844)
    public View singleLine;
    @BindView(2131296414)
    public View containerGroup;
    @BindView(2131296415)
    public View containerLine;

    @BindView(2131297236)
    public RelativeLayout mLayoutFaceScan;
    @BindView(2131297239)
    public RelativeLayout mLayoutFaceScanRight;
    @BindView(2131297238)
    public RelativeLayout mLayoutFaceScanLeft;
    @BindView(2131297240)
    public RelativeLayout mLayoutFaceScanTop;
    @BindView(2131297246)
    public View topPannel;
    @BindView(2131297344)
    public View mPureMask;
    @BindView(2131297408)
    public SeekBar seekBarBeauty;

    /**
     * Created in initViews and set to null in onDestroy. It also stays null when initViews returns
     * early after redirecting to the gallery.
     */
    public CameraPresenter cameraPresenter;
    public CameraController cameraController;

    /**
     * Set just before PhotoAdjustActivity starts, so that onDestroy clears the flag and leaves
     * CameraStateManager active for that hand-off.
     */
    public boolean waitingForEditor;
    /**
     * True while the camera permission tip dialog is open. onResume starts no permission prompt
     * while it is set.
     */
    public boolean permissionTipShown;
    /**
     * Set after storage permission is granted and the picker opens. The next onResume with the
     * camera denied consumes it instead of prompting, and resets it.
     */
    public boolean skipResumeCheck;
    /**
     * Set on every onActivityResult. The next onResume with the camera denied shows the tip dialog
     * rather than the permission request flow, and clears it.
     */
    public boolean returnedFromPicker;
    /**
     * Time of the last accepted camera switch. Taps within 500 ms of it are ignored.
     */
    public long lastClickTime;
    public String fromSource;
    public String action;
    public boolean fromCamera;
    /**
     * Request code for the storage permission asked from the tip dialog's album choice. The camera
     * permission uses 4008.
     */
    public static int permissionRequestCode = 100;
    public String statisticPrefix;
    public boolean lockFun;
    /**
     * Tab colours, read once in initViews and applied by the two tab switch methods.
     */
    public int selectedColor;
    public int unselectedColor;
    public int lineColor;

    /**
     * Face frame geometry in pixels. layoutPreviewViews computes the size and offset, and
     * updateFaceRect turns them into screen coordinates.
     */
    public Rect faceRect;
    public int faceWidth;
    public int faceHeight;
    public int faceTopOffset;

    /**
     * Rebuilt on each onResume for the low-light tip and cancelled in onDestroy.
     */
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    /**
     * Path of the last saved face photo, read from MMKV in initViews. The thumbnail click opens
     * scanning with it.
     */
    public String faceImagePath;
    public CameraPermissionTipDialog permissionTipDialog;
    /**
     * Created in addItems. The capture callback and openLastPhotoScan read it, so both need
     * addItems to have run first.
     */
    public FaceScanHelper faceScanHelper;
    /**
     * Exit video ad, created and loaded in addItems and shown, when allowed, by exitPage.
     */
    public FullScreenVideoAd adPresenter;
    /**
     * Executed when non-null after a camera permission answer, from both
     * onRequestPermissionsResult and onActivityResult with code 4008.
     */
    public DelayedTask callback;
    public SensorManager sensorManager;
    /**
     * Static, so one instance is shared across activity instances. initViews creates and starts
     * it, and onDestroy stops it and sets it to null.
     */
    public static Accelerometer accelerometer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void pauseCamera() {
        if (cameraPresenter != null) {
            cameraPresenter.stopPreview();
        }
    }

    /**
     * A captured photo always takes launchEditor false. Most actions therefore go to scanning,
     * ACTION_TAKE_PHOTO still opens the adjust screen, and matting and emotion open their own
     * editors.
     */
    @Override
    public void onPhotoTaken(String path) {
        navigateToEditor(path, false);
    }

    @Override
    public void addItems(List<BaseItem> items) {
        faceScanHelper = new FaceScanHelper(this);
        items.add(faceScanHelper);
        // The ad is requested by placement name and starts loading at once. exitPage later checks
        // whether the cached ad is valid.
        adPresenter = AdConfigStore.getInstance().createVideoAd("insCameraback");
        items.add(adPresenter);
        adPresenter.loadAd(this);
    }

    /**
     * TextUtils.equals gives false when only one side is null, so a null action returns false here
     * rather than throwing.
     */
    public static boolean isAnimalPredict(String action) {
        return TextUtils.equals(action, ACTION_ANIMAL_PREDICT);
    }

    /**
     * Runs on each resume so the title follows the current action. The view is looked up again if
     * binding left it null. A null action would throw, because a String switch calls hashCode.
     */
    public final void updateUserText() {
        if (mTvUserTxt == null) {
            mTvUserTxt = findViewById(R.id.tv_userText_jf);
        }
        switch (action) {
            case ACTION_REJUVENATION_SHUTTER:
                mTvUserTxt.setText(getString(R.string.choosephoto_titlename_rejuvenation));
                break;
            case ACTION_ANIMAL_PREDICT:
                mTvUserTxt.setText(R.string.choosephoto_titlename_animal_predict);
                break;
            default:
                mTvUserTxt.setText(R.string.choose_photo_title_camera);
                break;
        }
    }

    /**
     * Sends popup outcomes that other screens left in preferences, always with success false, then
     * clears each value so it is reported at most once.
     */
    public final void reportPageStatistics() {
        String statisticStr = AppPrefs.getKidPopupStyle();
        if (!TextUtils.isEmpty(statisticStr)) {
            if (TextUtils.equals(action, ACTION_REJUVENATION_SHUTTER)) {
                // isKidPopupFirstIn true reports firstin and false reports UnFirstin.
                Analytics.onEvent("HomePageKidPopupResult", new String[]{"firstin", (!AppPrefs.isKidPopupFirstIn()) ? "UnFirstin" : "firstin", "success", "false", "dialogStyle", statisticStr});
            }
            // Cleared for every action, including those that did not report it.
            AppPrefs.setKidPopupStyle("");
        }
        statisticStr = AppPrefs.getExitRetentionInfo();
        if (!TextUtils.isEmpty(statisticStr)) {
            // Stored as count&item. For example 3&Rej splits into count 3 and item Rej. Any other
            // number of pieces sends nothing, but the value is still cleared below.
            String[] statisticStrArray = statisticStr.split("&");
            if (statisticStrArray != null && statisticStrArray.length == 2) {
                Analytics.onEvent("APPExitRetentionPopupResult", new String[]{"PopupShowCount", statisticStrArray[0], "RetentionfunctionItem", statisticStrArray[1], "success", "false"});
            }
            AppPrefs.setExitRetentionInfo("");
        }
    }

    /**
     * Copies the intent extras into fields. It returns true only for matting or emotion started
     * from the home page; those open the picker at once and finish without showing the camera.
     * initViews stops on true, while onNewIntent ignores the result.
     */
    public final boolean readExtrasOrOpenGallery() {
        Intent intent = getIntent();
        action = intent.getStringExtra(EXTRA_ACTION);
        lockFun = getIntent().getBooleanExtra(EXTRA_LOCK_FUN, false);
        fromSource = intent.getStringExtra(EXTRA_FROM);
        statisticPrefix = intent.getStringExtra(EXTRA_STATISTIC_PREFIX);
        fromCamera = intent.getBooleanExtra(EXTRA_FROM_CAMERA, false);
        intent.getBooleanExtra(EXTRA_DISABLE_RETAIN_DIALOG, false);
        if ((action.equals(ACTION_MATTING) || action.equals(ACTION_EMOTION))
                && getIntent().getBooleanExtra(EXTRA_FROM_HOMEPAGE, false)) {
            // Goes through the click handler so that the gallery statistics are sent along with
            // opening the picker.
            onViewClick(mBtnGallery);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Centres a faceWidth by faceHeight rectangle horizontally, with its top faceTopOffset below
     * the status bar. For example, a 1080 px screen and faceWidth 810 give left 135 and right 945.
     */
    public final void updateFaceRect() {
        faceRect = new Rect();
        int left = (int) (ScreenUtils.getScreenWidth() / 2f - faceWidth / 2f);
        int top = faceTopOffset + ScreenUtils.getStatusBarHeight();
        faceRect.set(left, top, faceWidth + left,
                faceHeight + top);
    }

    /**
     * Runs on each onResume. A missing face directory is created. An existing one is emptied on a
     * new background thread, so file deletion stays off the main thread. An empty path skips both.
     */
    public final void ensureFaceDir() {
        if (TextUtils.isEmpty(StoragePaths.faceDir)) {
            return;
        }
        File dir = new File(StoragePaths.faceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StoragePaths.clearDir(StoragePaths.faceDir);
                }
            }).start();
        }
    }

    public final void reportTakePhotoButton() {
        // The event name is the prefix plus a suffix, so prefix Rej gives RejTakePhotoBtn. Java
        // string concatenation turns a null prefix into the text null.
        Analytics.onEvent(statisticPrefix + "TakePhotoBtn", new String[]{"FunctionEntrance", fromSource});
    }


    /**
     * Runs only with camera permission and only while the stored flag is unset. The flag is
     * written before the animation starts, so a later call never replays it.
     */
    public final void showPermissionTipAnim() {
        if (!PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA)) {
            if (!PrefsStore.getInstance().getBoolean("sp_has_play_tip_anim", false)) {
                PrefsStore.getInstance().putBoolean("sp_has_play_tip_anim", true);
                ObjectAnimator tipAlphaAnim = ObjectAnimator.ofFloat(mTvTip, "alpha", 1f, 0f);
                tipAlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
                // Nine repeats with REVERSE give ten 300 ms passes. Alpha goes 1 to 0 and back
                // five times and ends fully visible, about three seconds after the 100 ms delay.
                tipAlphaAnim.setRepeatCount(18 / 2);
                tipAlphaAnim.setDuration(300);
                tipAlphaAnim.setStartDelay(100);
                tipAlphaAnim.start();
            }
        }
    }

    /**
     * Starts the camera permission flow only when the permission is missing, and does nothing when
     * it is granted. Depending on PermissionConfig, a description fragment comes first; its
     * confirm requests the permission and its cancel shows the tip dialog.
     */
    public final void openFaceScanPage() {
        if (PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA)) {
            if (PermissionConfig.shouldShowPermissionDesc()) {
                PermissionDescFragment.showPermissionDesc(this)
                        .setPermissionListener(new PermissionDescFragment.PermissionActionListener() {
                            @Override
                            public void onConfirmClick() {
                                requestCameraPermission();
                            }

                            @Override
                            public void onCancelClick() {
                                showCameraPermissionTip();
                            }
                        });
            } else {
                requestCameraPermission();
            }
        }
    }

    /**
     * Selects the group tab, hides the face frame and tip, and sends a statistic. Only this
     * direction of the tab switch reports an event.
     */
    public void hideFaceScanViews() {
        mTvUserTxt.setText(R.string.choosephoto_titlename_filter_camera);
        tvGroup.setTextColor(selectedColor);
        groupLine.setBackgroundColor(selectedColor);
        tvSigle.setTextColor(unselectedColor);
        singleLine.setBackgroundColor(lineColor);
        mLayoutFaceScan.setVisibility(View.INVISIBLE);
        mTvTip.setVisibility(View.INVISIBLE);
        Analytics.onEvent("BabyTogetherTakePhoto", new String[]{"FunctionEntrance", fromSource});
    }

    /**
     * Selects the single tab and shows the face frame and tip again.
     */
    public void showFaceScanViews() {
        mTvUserTxt.setText(getString(R.string.filter_camera_face_scan));
        tvSigle.setTextColor(selectedColor);
        singleLine.setBackgroundColor(selectedColor);
        tvGroup.setTextColor(unselectedColor);
        groupLine.setBackgroundColor(lineColor);
        mLayoutFaceScan.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        // Returns before any view or camera set-up when the screen has already redirected to the
        // gallery and finished.
        if (readExtrasOrOpenGallery()) return;
        selectedColor = getResources().getColor(R.color.camera_tab_selected);
        unselectedColor = getResources().getColor(R.color.camera_tab_unselected);
        lineColor = getResources().getColor(R.color.camera_tab_line);
        // Sizes the preview and face frame from the screen first, since updateFaceRect and the
        // later layout depend on those values.
        layoutPreviewViews();
        accelerometer = new Accelerometer(this);
        accelerometer.start();
        // Type 11 is one of the types that map to the face tip text.
        String tips = getTipText(11);
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(tips);
        mFrameLightTip.setAlpha(0f);
        // Must follow the tip visibility set just above. For matting it hides the tip and face
        // frame again.
        applyActionLayout();
        // Starts with the back camera at 4:3 and fixed beauty settings. The seek bar later
        // overrides only beautyIntensity.
        cameraController = new CameraController();
        cameraController.setAspectRatio(AspectRatio.RATIO_4_3);
        cameraController.setFrontCamera(false);
        cameraController.beautyParam.beautyIntensity = 0.5f;
        cameraController.beautyParam.complexionIntensity = 0.5f;
        cameraController.beautyParam.eyeScale = 1f;
        cameraController.beautyParam.faceScale = 1f;
        cameraController.beautyParam.noseIntensity = 0.5f;
        cameraController.beautyParam.chinIntensity = 0.5f;
        cameraController.beautyParam.skinScale = 1f;
        //拍照回调
        cameraController.captureCallback = new CaptureCallback() {
            @Override
            public void onCaptured(Bitmap pathBitmap) {
                cameraPresenter.onPictureTaken(pathBitmap, faceScanHelper.getFaceData());
            }
        };
        // The presenter wraps the controller configured above and reports back to this activity as
        // its view.
        cameraPresenter = new CameraPresenter(cameraController);
        cameraPresenter.attachView(this);
        // The progress is set before the listener is attached, so onProgressChanged does not run
        // here and beautyIntensity keeps 0.5 until the user moves the bar.
        seekBarBeauty.setProgress(seekBarBeauty.getMax() / 2);
        seekBarBeauty.setOnSeekBarChangeListener(this);
        // The presenter gets the texture and size when the surface appears and again on each
        // resize. Returning true from onSurfaceTextureDestroyed lets the TextureView release the
        // SurfaceTexture.
        mCameraPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                cameraPresenter.bindSurfaceTexture(surface);
                cameraPresenter.onSurfaceChanged(width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                cameraPresenter.onSurfaceChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (cameraPresenter != null) {
                    cameraPresenter.onSurfaceDestroyed();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Matting never shows the last-photo shortcut. Other actions show it only when MMKV holds
        // a path whose file decodes to a bitmap.
        if (!TextUtils.equals(action, ACTION_MATTING)) {
            MMKV mmkv = MMKV.mmkvWithID("MMKV_ID_FACE_DATA");
            faceImagePath = mmkv.decodeString("KEY_FACE_IMG_PATH");
            if (TextUtils.isEmpty(faceImagePath)) {
                ivLstPhoto.setVisibility(View.INVISIBLE);
                mIvLastTips.setVisibility(View.GONE);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(faceImagePath);
                // If the file fails to decode, both views keep the visibility the layout gave
                // them.
                if (bitmap != null) {
                    ivLstPhoto.setVisibility(View.VISIBLE);
                    ivLstPhoto.setRadius(ScreenUtils.dp2px(6f));
                    ivLstPhoto.setImageBitmap(bitmap);
                    mIvLastTips.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ivLstPhoto.setVisibility(View.INVISIBLE);
            mIvLastTips.setVisibility(View.GONE);
        }
        Analytics.onEvent(statisticPrefix + "TakePhoto", new String[]{"FunctionEntrance", fromSource});
        // Deferred until the main message queue is idle, after the first layout work. Returning
        // false removes the handler, so it runs once.
        Looper.myQueue().addIdleHandler(() -> {
            if (!PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA)) {
                showCameraPreview();
            }
            showPermissionTipAnim();
            return false;
        });
        if (AppPrefs.shouldShowTakeGuide()) {
            showGuide(mIvTakeGuide);
        } else {
            hideGuide(mIvTakeGuide);
        }

        Analytics.onEvent("page", new String[]{"page", "page_camera",
                "function", toStatisticName(action)});
    }

    // Opens the scanning page with the last saved face photo, passing face data when the scan state matches the action
    public final void openLastPhotoScan() {
        // Saved face data is reused only when the helper's scan state equals the one this action
        // expects. Rejuvenation and animal predict expect 3, and other actions expect -1.
        int scanState = faceScanHelper.getScanState();
        int expectedScanState = getExpectedScanState();
        BaseFaceScanBean result = null;
        FaceDetectRectBean detectBean = null;
        if (scanState == expectedScanState) {
            // The first element decides the type. A BaseFaceScanBean becomes the result, while a
            // FaceRectBean wraps the whole list in a detect bean. A null or empty list leaves both
            // null.
            List list = faceScanHelper.loadFaceData(faceImagePath);
            if (list != null && !list.isEmpty() && list.get(0) instanceof BaseFaceScanBean) {
                result = (BaseFaceScanBean) list.get(0);
            }
            if (list != null && !list.isEmpty() && list.get(0) instanceof FaceRectBean) {
                detectBean = new FaceDetectRectBean();
                detectBean.setList(list);
            }
        }
        ScanningActivity.startWithFaceData(this, action, lockFun, result, faceImagePath, false, null,
                fromSource, statisticPrefix, detectBean, null, getIntent().getIntExtra("extra_index", 0));
    }


    /**
     * Shows the tip dialog with three choices. Grant retries the system request, close finishes
     * the screen, and album asks for storage permission first when it is missing, otherwise
     * opening the picker. permissionTipShown stays true until a choice is made.
     */
    public final void showCameraPermissionTip() {
        permissionTipShown = true;
        permissionTipDialog = CameraPermissionTipDialog.show(this);
        permissionTipDialog.setOnActionListener(new CameraPermissionTipDialog.OnActionListener() {
            @Override
            public void onGrant() {
                permissionTipShown = false;
                requestCameraPermission();
                Analytics.onEvent("CameraSelfPopupClick", new String[]{"functionItem", toFunctionName(action), "clickedButton", "toGrant"});
            }

            @Override
            public void onClose() {
                Analytics.onEvent("CameraSelfPopupClose", new String[]{"functionItem", toFunctionName(action)});
                permissionTipShown = false;
                TakePhotoActivity.this.finish();
            }

            @Override
            public void onAlbum() {
                permissionTipShown = false;
                if (PermissionUtils.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermissions(TakePhotoActivity.this, permissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    openPhotoSelect();
                }
                Analytics.onEvent("CameraSelfPopupClick", new String[]{"functionItem", toFunctionName(action), "clickedButton", "toAlbum"});
            }
        });
        Analytics.onEvent("CameraSelfPopupShow", new String[]{"functionItem", toFunctionName(action)});
    }

    /**
     * Sets the shutter icon for every action. Only matting hides the face frame, its side panels,
     * the pure mask and the tip.
     */
    public final void applyActionLayout() {
        mBtnTakePhoto.setImageResource(R.drawable.camera_shutter);
        if (action.equals(ACTION_MATTING)) {
            mLayoutFaceScan.setVisibility(View.INVISIBLE);
            mPureMask.setVisibility(View.GONE);
            mLayoutFaceScanLeft.setVisibility(View.GONE);
            mLayoutFaceScanRight.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
        }
    }

    /**
     * The popup statistic is sent only when requestPermissions returns true. The user's answer
     * arrives in onRequestPermissionsResult with code 4008.
     */
    public final void requestCameraPermission() {
        Analytics.onEvent("EmpowerCameraShow", new String[]{"ifFirst", AppPrefs.isFirstTime("EmpowerCameraShow") ? "firstin" : "UnFirstin"});
        if (PermissionUtils.requestPermissions(this, 4008, Manifest.permission.CAMERA)) {
            Analytics.onEvent("CameraPopupShow", new String[]{"functionItem", toFunctionName(action)});
        }
    }

    /**
     * The front camera has no flash, so the icon is reset to the open state there. With the back
     * camera the icon keeps its last state.
     */
    public final void refreshFlashIcon() {
        if (cameraPresenter != null && cameraPresenter.isFrontCamera()) {
            mBtnFlash.setImageResource(R.drawable.selector_camera_flash_open);
        }
    }

    /**
     * Matting and emotion just finish. Other actions return to the main page, directly or after
     * the exit ad. Pending statistics are reported on every path, after navigation has started.
     */
    public final void exitPage() {
        if (action.equals(ACTION_MATTING) || action.equals(ACTION_EMOTION)) {
            finish();
        } else {
            DelayedTask backToMain = new DelayedTask(1) {
                @Override
                public void run() {
                    MainActivity.start(TakePhotoActivity.this);
                    TakePhotoActivity.this.finish();
                }
            };
            // Goes back to the main page directly or after the exit ad
            AdCache.CachedAd ad = adPresenter.getCachedAd();
            // While exit ads are allowed, the back-to-main runnable goes to the ad presenter when
            // no ad is loaded (the presenter runs it when it has none to show) or when the loaded
            // ad is ready. It runs directly when exit ads are not allowed or the loaded ad is not
            // ready.
            if (canShowExitAd() && (ad == null || ad.isValid())) {
                adPresenter.showAd(this, backToMain);
            } else {
                backToMain.execute();
            }
        }
        reportPageStatistics();
    }


    public final void reportAlbumClick() {
        if (fromCamera) {
            Analytics.onEvent("AllShootAlbum", new String[]{"ifFirst", AppPrefs.isFirstTime("AllShootAlbum") ? "firstin" : "UnFirstin", "pageEntrance", fromSource});
        } else {
            Analytics.onEvent("SingleShootAlbum", new String[]{"ifFirst", AppPrefs.isFirstTime("SingleShootAlbum") ? "firstin" : "UnFirstin", "functionItem", toFunctionName(action), "pageEntrance", fromSource});
        }
        Analytics.onEvent(statisticPrefix + "Gallery", new String[]{"FunctionEntrance", fromSource});
    }

    @OnClick({2131296373, 2131296537, 2131296543, 2131296542, 2131296538, 2131296539, 2131297797, 2131297767, 2131296586})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.preview_camera:
                if (cameraPresenter != null) {
                    cameraPresenter.onPreviewClick();
                }
                break;
            //关闭页面
            case R.id.btn_back:
                // exitPage may already have called finish. The statistics below still run, because
                // finish only schedules the close.
                exitPage();
                if (fromCamera) {
                    Analytics.onEvent("AllShootClose", new String[]{"ifFirst", AppPrefs.isFirstTime("AllShootClose") ? "firstin" : "UnFirstin", "functionItem", toFunctionName(action)});
                } else {
                    Analytics.onEvent("SingleShootClose", new String[]{"ifFirst", AppPrefs.isFirstTime("SingleShootClose") ? "firstin" : "UnFirstin", "functionItem", toFunctionName(action)});
                }
                break;
            //拍照
            case R.id.btn_take_photo:
                // Hides the guide and records it as shown, so that AppPrefs stops asking for it on
                // later visits.
                hideGuide(mIvTakeGuide);
                AppPrefs.setTakeGuideShown();
                cameraPresenter.takePicture();
                reportTakePhotoButton();
                break;
            //切换摄像头
            case R.id.btn_reverse_camera:
                long nowTime = System.currentTimeMillis();
                // Taps at 1000 ms and then 1300 ms: the second tap is dropped and lastClickTime
                // stays 1000, because it is updated only on an accepted switch.
                if (nowTime - lastClickTime < 500) {
                    return;
                }
                cameraPresenter.switchCamera();
                lastClickTime = nowTime;
                // Switching to the front camera forces the flash icon to the open state. Switching
                // back leaves the icon as it is.
                if (cameraPresenter.isFrontCamera()) {
                    mBtnFlash.setImageResource(R.drawable.selector_camera_flash_open);
                }
                break;
            //设置闪光灯
            case R.id.btn_flash:
                // The front camera returns before toggling, so the flash state is not changed.
                if (cameraPresenter.isFrontCamera()) {
                    Toast.makeText(this, "前置摄像头没有闪光模式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toggle result picks the icon: true shows the close selector and false the
                // open one.
                if (cameraPresenter.toggleFlash()) {
                    mBtnFlash.setImageResource(R.drawable.selector_camera_flash_close);
                } else {
                    mBtnFlash.setImageResource(R.drawable.selector_camera_flash_open);
                }
                break;
            //进入相册
            case R.id.gallery:
                openPhotoSelect();
                reportAlbumClick();
                break;
            case R.id.tv_group:
                hideFaceScanViews();
                break;
            case R.id.tv_sigle:
                showFaceScanViews();
                break;
            case R.id.iv_empowerCamera_image:
                // Hides the last-photo hint before leaving for scanning.
                mIvLastTips.setVisibility(View.GONE);
                openLastPhotoScan();
                break;


        }
    }

    /**
     * Starts a fade only from fully hidden or fully shown. During an 800 ms fade the alpha matches
     * neither value, so repeated sensor events do not restart it.
     */
    public final void setLightTipVisible(boolean show) {
        if (show) {
            if (mFrameLightTip.getAlpha() == 0) {
                fadeInAnimator.setRepeatCount(0);
                fadeInAnimator.setDuration(800);
                fadeInAnimator.start();
            }
        } else {
            if (mFrameLightTip.getAlpha() == 1) {
                fadeOutAnimator.setRepeatCount(0);
                fadeOutAnimator.setDuration(800);
                fadeOutAnimator.start();
            }
        }
    }


    /**
     * Every result marks returnedFromPicker. Codes 120 and 121 carry a picked image path. When the
     * picker asks for scanning and the action is not take-photo, matting or emotion, scanning
     * opens; otherwise navigateToEditor runs with launchEditor true. An empty path does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        returnedFromPicker = true;
        if (resultCode == Activity.RESULT_OK && (requestCode == 121 || requestCode == 120)) {
            String imagePath = data.getStringExtra(PhotoSelectActivity.EXTRA_IMAGE_PATH);
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            if (data.getBooleanExtra(PhotoSelectActivity.EXTRA_GO_SCAN, false)
                    && !TextUtils.equals(action, ACTION_TAKE_PHOTO)
                    && !TextUtils.equals(action, ACTION_MATTING)
                    && !TextUtils.equals(action, ACTION_EMOTION)) {
                openScanning(imagePath);
            } else {
                navigateToEditor(imagePath, true);
            }
        } else if (requestCode == 4008 && resultCode == Activity.RESULT_OK && callback != null) {
            callback.execute();
        }
    }

    /**
     * Routes an image to the next screen by action and finishes this activity on every path. For
     * example, ACTION_REJUVENATION_SHUTTER with launchEditor false goes to scanning, and with true
     * it goes to PhotoAdjustActivity and sets waitingForEditor.
     */
    public final void navigateToEditor(String imagePath, boolean launchEditor) {
        switch (action) {
            case ACTION_MATTING:
                MattingEditActivity.start(this, imagePath, getIntent().getIntExtra("extra_index", 0), fromSource, lockFun);
                break;
            case ACTION_EMOTION:
                EmotionEditActivity.start(this, imagePath, getIntent().getIntExtra("extra_index", 0), fromSource, lockFun);
                break;
            default:
                if (launchEditor || TextUtils.equals(action, ACTION_TAKE_PHOTO)) {
                    waitingForEditor = true;
                    // Passes whether the back camera is in use, read from the presenter at this
                    // moment.
                    PhotoAdjustActivity.start(this, imagePath, action, fromSource,
                            !cameraPresenter.isFrontCamera(), fromCamera, statisticPrefix, lockFun, getIntent().getIntExtra("extra_index", 0));
                } else {
                    ScanningActivity.startWithImage(this, action, imagePath, imagePath, fromSource, statisticPrefix,
                            lockFun, getIntent().getIntExtra("extra_index", 0));
                }
                break;
        }
        finish();
    }

    public final void openScanning(String imagePath) {
        // Reads the lock flag from the intent rather than the lockFun field. Both come from the
        // same extra.
        ScanningActivity.startWithImage(this, action, imagePath, imagePath, fromSource, statisticPrefix,
                getIntent().getBooleanExtra(TakePhotoActivity.EXTRA_LOCK_FUN, false), getIntent().getIntExtra("extra_index", 0));
        finish();
    }

    /**
     * Scan state that openLastPhotoScan requires before it reuses saved face data. Any action
     * other than the two listed gets -1.
     */
    public int getExpectedScanState() {
        switch (action) {
            case ACTION_REJUVENATION_SHUTTER:
            case ACTION_ANIMAL_PREDICT:
                return 3;
        }
        return -1;
    }

    /**
     * With a 1080 px wide screen, faceWidth is 810 and faceHeight is 1012, from 810 / 0.8 = 1012.5
     * truncated. The preview becomes 1080 by 1440, a 3:4 box matching the controller's 4:3 ratio.
     */
    public final void layoutPreviewViews() {
        faceWidth = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        faceHeight = (int) (faceWidth / 0.8f);
        ViewGroup.LayoutParams faceScanParams = mLayoutFaceScan.getLayoutParams();
        faceScanParams.height = faceHeight;
        mLayoutFaceScan.setLayoutParams(faceScanParams);
        ViewGroup.LayoutParams maskParams = mMaskView.getLayoutParams();
        maskParams.height = faceHeight;
        maskParams.width = faceWidth;
        mMaskView.setLayoutParams(maskParams);
        ViewGroup.LayoutParams topParams = mLayoutFaceScanTop.getLayoutParams();
        // Centres the face frame in the screen height left after 246 dp, then adds 65 dp. With a
        // 2340 px screen at density 3: (2340 - 738 - 1012) / 2 + 195 = 490 px.
        faceTopOffset = (int) ((ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(246f) - faceHeight) * 0.5f)
                + ScreenUtils.dp2px(65f);
        topParams.height = faceTopOffset;
        mLayoutFaceScanTop.setLayoutParams(topParams);
        // The group tabs move down only when the offset exceeds 95 dp; 490 px passes, since it is
        // more than 285 px.
        if (ScreenUtils.dp2px(95f) < faceTopOffset) {
            RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) containerGroup.getLayoutParams();
            groupParams.topMargin = ScreenUtils.px2dp(faceTopOffset - ScreenUtils.dp2px(76f)) + 1 + 8;
            containerGroup.setLayoutParams(groupParams);
        }
        int previewHeight = (int) (ScreenUtils.getScreenWidth() / 0.75f);
        ViewGroup.LayoutParams previewParams = mCameraPreview.getLayoutParams();
        previewParams.height = previewHeight;
        previewParams.width = ScreenUtils.getScreenWidth();
        mCameraPreview.setLayoutParams(previewParams);
        ViewGroup.LayoutParams bgParams = mCameraBg.getLayoutParams();
        bgParams.width = previewParams.width;
        bgParams.height = previewParams.height;
        mCameraBg.setLayoutParams(bgParams);
        updateFaceRect();
    }

    /**
     * Starts the preview. Only when the TextureView is not visible, as after onResume hides it, it
     * fades in over one second from alpha 0.
     */
    public final void showCameraPreview() {
        if (cameraPresenter != null) {
            cameraPresenter.startPreview();
        }
        if (mCameraPreview != null && mCameraPreview.getVisibility() != View.VISIBLE) {
            mCameraPreview.setVisibility(View.VISIBLE);
            mCameraPreview.setAlpha(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mCameraPreview, "alpha", 0f, 1f);
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * Both calls differ only in the seventh argument. It is false unless the action is matting, or
     * emotion started from the home page. The action is read from the intent again, so the extra
     * must be present.
     */
    public final void openPhotoSelect() {
        if (!getIntent().getStringExtra(EXTRA_ACTION).equals(ACTION_MATTING)
                && (!getIntent().getStringExtra(EXTRA_ACTION).equals(ACTION_EMOTION)
                || !getIntent().getBooleanExtra(EXTRA_FROM_HOMEPAGE, false))) {
            PhotoSelectActivity.startForResult(this, 120, isMultiSelect(), toFunctionName(action), fromSource,
                    getIntent().getBooleanExtra(EXTRA_LOCK_FUN, false), false,
                    getIntent().getIntExtra("extra_index", 0), toStatisticName(action));
            return;
        }
        PhotoSelectActivity.startForResult(this, 120, isMultiSelect(), toFunctionName(action), fromSource,
                getIntent().getBooleanExtra(EXTRA_LOCK_FUN, false), true, getIntent().getIntExtra("extra_index", 0),
                toStatisticName(action));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the preview here, so that showCameraPreview always fades it back in once
        // permission is granted.
        updateUserText();
        if (mCameraPreview != null) {
            mCameraPreview.setVisibility(View.GONE);
        }
        refreshFlashIcon();
        // With the camera denied and no tip dialog open, skipResumeCheck consumes one resume, a
        // return from the picker shows the tip dialog, and otherwise the permission flow starts.
        if (PermissionUtils.isPermissionDenied(Manifest.permission.CAMERA)) {
            if (!permissionTipShown) {
                if (!skipResumeCheck) {
                    if (returnedFromPicker) {
                        showCameraPermissionTip();
                        returnedFromPicker = false;
                    } else {
                        openFaceScanPage();
                    }
                } else {
                    skipResumeCheck = false;
                }
            }
        } else {
            showCameraPreview();
        }
        // Animators and the sensor manager are recreated on every resume. The listener registered
        // below is removed in onPause.
        fadeInAnimator = ObjectAnimator.ofFloat(mFrameLightTip, "alpha", 0f, 1f);
        fadeOutAnimator = ObjectAnimator.ofFloat(mFrameLightTip, "alpha", 1f, 0f);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            // The light listener is registered only on devices that have a light sensor. onPause
            // unregisters it.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        ensureFaceDir();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview while the screen is hidden. onResume starts it again when permission
        // allows.
        if (cameraPresenter != null) {
            cameraPresenter.stopPreview();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults == null || grantResults.length <= 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhotoSelect();
                skipResumeCheck = true;
            } else {
                finish();
            }
        } else if (requestCode == 4008) {
            // Starts true only when there is at least one result, then ANDs each grant. For
            // example, results [DENIED] turn it false at index 0. The first denial reports failure
            // and stops the loop; it finishes the screen if the tip dialog was ever created,
            // otherwise it shows the dialog.
            boolean hasCameraPermission = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                hasCameraPermission &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (!hasCameraPermission) {
                    Analytics.onEvent("CameraPopupResult", new String[]{"functionItem", toFunctionName(action), "success", "false"});
                    if (permissionTipDialog != null) {
                        finish();
                    } else {
                        showCameraPermissionTip();
                    }
                    break;
                }
            }
            if (hasCameraPermission) {
                showCameraPreview();
                showPermissionTipAnim();
                Analytics.onEvent("CameraPopupResult", new String[]{"functionItem", toFunctionName(action), "success", "true"});
            }
            // Runs after any camera answer, whether granted or denied.
            if (callback != null) {
                callback.execute();
            }
            Analytics.onEvent("EmpowerCameraResult", new String[]{"ifFirst", AppPrefs.isFirstTime("EmpowerCameraResult") ? "firstin" : "UnFirstin", "success", String.valueOf(hasCameraPermission)});
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance in the task. No
     * lock flag is set, so it reads as false.
     */
    public static void startWithAction(Activity activity, String action, String source) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, toStatisticName(action));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * When fromCamera is true, the given action is replaced by ACTION_TAKE_PHOTO.
     */
    public static void start(Activity activity, String action, boolean fromCamera, String source,
                             boolean disableRetainDialog, String prefix, boolean lockFun) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(
                EXTRA_ACTION, fromCamera ? TakePhotoActivity.ACTION_TAKE_PHOTO : action);
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_DISABLE_RETAIN_DIALOG, disableRetainDialog);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, prefix);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an activity.
     */
    public static void startFromNotification(Context context, String action) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, "notification");
        intent.putExtra(EXTRA_STATISTIC_PREFIX, toStatisticName(action));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, String action, String source, boolean lockFun) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, toStatisticName(action));
        context.startActivity(intent);
    }


    /**
     * isHomeFun sets EXTRA_FROM_HOMEPAGE. For matting this makes readExtrasOrOpenGallery skip the
     * camera and open the picker directly.
     */
    public static void startMatting(Context context, int extraIndex, String source,
                                    boolean lockFun, boolean isHomeFun) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_MATTING);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, toStatisticName(ACTION_MATTING));
        intent.putExtra("extra_index", extraIndex);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_FROM_HOMEPAGE, isHomeFun);
        context.startActivity(intent);
    }

    /**
     * Same as startMatting but for emotion, which is likewise sent straight to the picker when
     * isHomeFun is true.
     */
    public static void startEmotion(Context context, int extraIndex, String source,
                                    boolean lockFun, boolean isHomeFun) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_EMOTION);
        intent.putExtra(EXTRA_FROM, source);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, toStatisticName(ACTION_EMOTION));
        intent.putExtra("extra_index", extraIndex);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        intent.putExtra(EXTRA_FROM_HOMEPAGE, isHomeFun);
        context.startActivity(intent);
    }

    /**
     * Unknown actions give the text null. A null action throws, because a String switch calls
     * hashCode.
     */
    public static String toStatisticName(String action) {
        switch (action) {
            case ACTION_REJUVENATION_SHUTTER:
                return "Rej";
            case ACTION_ANIMAL_PREDICT:
                return "AnimalP";
            case ACTION_MATTING:
                return "PS";
            case ACTION_EMOTION:
                return "Emotion";
            case ACTION_TAKE_PHOTO:
                return "Camera";
            default:
                return "null";
        }
    }

    /**
     * Unknown actions return null, and a null action throws as in toStatisticName.
     */
    public static String toFunctionName(String action) {
        switch (action) {
            case ACTION_REJUVENATION_SHUTTER:
                return "Rejuvenation";
            case ACTION_ANIMAL_PREDICT:
                return "AnimalPredict";
            case ACTION_MATTING:
                return "PS";
            case ACTION_EMOTION:
                return "Emotion";
            case ACTION_TAKE_PHOTO:
                return "takePhoto";
        }
        return null;
    }

    /**
     * The background must be an AnimationDrawable or null. Any other drawable type makes the cast
     * throw ClassCastException.
     */
    public void hideGuide(View view) {
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null) {
            background.stop();
        }
        view.setVisibility(View.GONE);
    }

    public void showGuide(View view) {
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null) {
            background.start();
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Types 11 to 15 share one tip, and any other type gives an empty string.
     */
    public String getTipText(int type) {
        String tipText;
        switch (type) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                tipText = getString(R.string.camera_face_tip);
                break;
            default:
                tipText = "";
                break;
        }
        return tipText;
    }

    /**
     * Passed as the picker's multi-select argument, so the picker always opens for a single image.
     */
    public final boolean isMultiSelect() {
        return false;
    }

    @Override
    public void onBackPressed() {
        onViewClick(mBtnBack);
    }

    @Override
    public void onDestroy() {
        if (accelerometer != null) {
            accelerometer.stop();
            accelerometer = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (waitingForEditor) {
            waitingForEditor = false;
        } else {
            CameraStateManager.getInstance().setActive(false);
        }
        if (cameraPresenter != null) {
            cameraPresenter.releaseCamera();
            cameraPresenter.detachView();
            cameraPresenter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (cameraController != null) {
            cameraController.beautyParam.beautyIntensity = (progress / 100f) * 0.8f;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtrasOrOpenGallery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeniorDialogHandlePermission(PermissionEvent event) {
        openFaceScanPage();
    }

    @Override
    public void onAdLoad(String id) {

    }

    /**
     * Readings below 40 lux show the low-light tip, and other readings hide it. For example, 25
     * shows the tip and 120 hides it.
     */
    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                boolean isDark = event.values[0] < 40;
                setLightTipVisible(isDark);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

}
