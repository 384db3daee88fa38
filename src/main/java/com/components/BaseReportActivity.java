/*
 * Runs a face-scan result screen that subclasses extend. It reads the result and settings from the
 * launching intent and, through addItems, registers its plugin objects: a full-screen video ad, a
 * face scanner, a native banner, an exit ad and an app-state plugin. initViews reads the extras,
 * fixes the page type and entrance, then either shows the entry ad or goes straight to
 * onAdCloseDone, which logs the page view and any pending popup results. Scan and detection
 * failures all pass through handleFailure, which shows an error dialog at once or keeps it for
 * onResume. Saving writes the subclass bitmap and remembers its Uri per page key, and back
 * navigation can show a rate guide or a retention popup before the exit ad returns to
 * MainActivity.
 */
package com.components;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.bigprint.bean.face.BaseFaceResultBean;
import com.zenroro.bigprint.bean.face.BaseFaceScanBean;
import com.zenroro.bigprint.bean.face.CommonFaceBean;
import com.zenroro.bigprint.bean.face.ScanInfo;
import com.zenroro.bigprint.bean.face.ScanInfoBean;
import com.zenroro.bigprint.mvp.view.dialog.FaceDetectErrorDialog;
import com.zenroro.bigprint.mvp.view.dialog.FaceErrorDialog;
import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;
import com.zenroro.bigprint.mvp.view.fragment.ResultPageRetainFragment;
import com.money.common.utils.thread.ThreadPool;

import defaultpackage.ToastHelper;
import defaultpackage.AppConfig;
import defaultpackage.AdConfigStore;
import defaultpackage.ServiceLocator;
import defaultpackage.AiSdkDetector;
import defaultpackage.AdLifecycleHelper;
import defaultpackage.ScanResultListener;
import defaultpackage.Analytics;
import defaultpackage.NetworkUtils;
import defaultpackage.BaseItem;
import defaultpackage.FullScreenVideoAd;
import defaultpackage.PluginHost;
import defaultpackage.AdCache;
import defaultpackage.PermissionUtils;
import io.reactivex.functions.Consumer;
import defaultpackage.FaceBeanConverter;
import defaultpackage.StoragePaths;
import defaultpackage.BitmapUtils;
import defaultpackage.AppPrefs;
import defaultpackage.AdLimitConfig;
import defaultpackage.AdHost;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import defaultpackage.AdCloseListener;
import defaultpackage.ResultFlagHolder;
import io.reactivex.Observable;
import defaultpackage.AppUtils;
import defaultpackage.ScreenUtils;
import defaultpackage.DetectResult;
import defaultpackage.AppLogger;
import io.reactivex.disposables.Disposable;
import defaultpackage.DelayedTask;
import defaultpackage.FaceScanPlugin;
import defaultpackage.MediaLibrary;
import defaultpackage.AppStatePlugin;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseReportActivity<T extends BaseFaceResultBean> extends BaseMvpActivity implements ScanResultListener, AdHost,
        AiSdkDetector.Listener, PluginHost {
    /**
     * Static, so it is shared by every result page. It is set when the user leaves to retake a
     * photo from an error dialog, and it turns off ad gating and result-show counting in
     * needsAdForResult.
     */
    public static boolean sPhotoTaken;
    /**
     * Upper position for free results when the function is locked. readIntentExtras overwrites it
     * with the remote value clamped to 0..3.
     */
    public static int maxAdPerPage = 3;

    // 广告控制
    public AdLifecycleHelper bannerAd;
    public FullScreenVideoAd fullScreenAd;
    public FullScreenVideoAd exitAd;
    public FrameLayout adContainer;
    /**
     * Its onClose runs whenever the entry ad or a watched full-screen ad closes.
     */
    public AdCloseListener pendingDelayedTask;
    /**
     * True while a full-screen ad requested by watchAd is on screen. handleFailure holds error
     * dialogs back while it is set.
     */
    public boolean fullAdShowing;
    /**
     * Counts only ads that actually appeared. It is capped by getMaxAdCount, and the retention
     * popup is offered only while it is below 2.
     */
    public int adWatchedCount;
    /**
     * Free result views earned by watching the retention ad (+3 each time). While positive it
     * suppresses ads in needsAdForResult, and each newly shown position uses one up.
     */
    public int pendingRewardCount;
    /**
     * Set when leaving for the retake screen, so that onDestroy keeps sPhotoTaken true for the
     * next result page.
     */
    public boolean adShowing;
    /**
     * Error dialog task kept while a full-screen ad is up; the ad close callback in watchAd runs
     * it and clears it.
     */
    public DelayedTask pendingErrorTask;
    public Disposable saveDisposable;
    public Disposable shareDisposable;

    // 结果统计
    public boolean resumed;
    /**
     * A start value no real position can match, so the first position passed to needsAdForResult
     * always counts as a new page.
     */
    public int currentPage = -9999;
    /**
     * Incremented by each recordResultShow call and sent with the event. A value of 0 marks the
     * first show.
     */
    public int resultShowTime;

    public T result;
    public ScanInfo scanInfo;
    public String fromPage;
    public String statisticPrefix;
    public boolean lockFunction;
    public boolean inReviewMode;
    public boolean operationDisabled;
    //首页入口
    public String pageEntrance;
    //页面类型
    public String pageType;
    //功能名称
    public String functionItem;
    public String entrance;
    public boolean rateGuideShown;
    public boolean retentionShown;

    // UI
    public View tipView;

    /**
     * Null means no failure is waiting; otherwise it holds the otherError flag for
     * showErrorDialog, which onResume shows and then clears.
     */
    public Boolean pendingFailure;

    // 工具
    public Map<String, Uri> savedUris;
    public FaceScanPlugin faceWrapper;
    public AiSdkDetector newSdkDetector;
    /**
     * Task to run once the storage permission request with code 4008 returns, whatever the answer;
     * the task checks the permission again itself.
     */
    public DelayedTask permissionCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_report;
    }

    public abstract void onResultSaved();

    public abstract String initStatistics();

    public abstract String getFunctionItem();

    public abstract String getPageType();

    public abstract String getIntentKey();

    public abstract String setWrapper();

    public abstract Bitmap getResultBitmap();

    public abstract String getPageNameKey();

    public abstract String getAction();

    public abstract String getPageTypeName();

    /**
     * Maximum number of full-screen ads watchAd will show on this page; subclasses may override
     * it.
     */
    public int getMaxAdCount() {
        return 2;
    }

    /**
     * Subclasses return 1 for an entry ad or 2 for watch-an-ad. The default -1 means addItems
     * creates no full-screen ad.
     */
    public int getAdMode() {
        return -1;
    }

    public void onResultReady() {
    }

    /**
     * The returned value is passed as is to faceWrapper.scan; the two listed actions get 3 and
     * every other action gets -1.
     */
    public int getScanMode() {
        switch (getAction()) {
            case "ACTION_REJUVENATION_SHUTTER":
            case "ACTION_ANIMAL_PREDICT":
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public ViewGroup getAdContainerView() {
        return adContainer;
    }

    @Override
    public int[] getAdLayoutMargins() {
        return new int[]{Gravity.BOTTOM | Gravity.END, 0, 120, 0, 16};
    }

    public boolean hasStoragePermission() {
        return !PermissionUtils.isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onStoragePermissionDenied() {
        // A refused storage permission is shown as the general face error (otherError false), not
        // as the detection error dialog.
        handleFailure(false);
    }

    /**
     * Must run before anything reads fromPage, statisticPrefix, lockFunction or maxAdPerPage. The
     * remote limit is clamped: a duration of 5 gives 3, and -2 gives 0. A missing config keeps the
     * current static value.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        result = (T) intent.getParcelableExtra("EXTRA_KEY_RESULT");
        scanInfo = (ScanInfo) intent.getSerializableExtra("EXTRA_KEY_SCAN_INFO");
        ScanInfoBean specialScanInfo = intent.getParcelableExtra("EXTRA_KEY_SPECIAL_SCAN_BEAN");
        fromPage = intent.getStringExtra("EXTRA_FROM");
        lockFunction = intent.getBooleanExtra("EXTRA_LOCK_FUN", false);
        statisticPrefix = intent.getStringExtra("EXTRA_STATISTIC_PREFIX");
        AdLimitConfig.Data config = (AdLimitConfig.Data) ServiceLocator.getInstance().getConfig(139,
                AdLimitConfig.class);
        if (config != null) {
            maxAdPerPage = Math.max(0, Math.min(config.getDuration(), 3));
        }
    }

    @Override
    public final void onRequestAdsLoaded(@NonNull List<DetectResult> list) {
        // Only the first detection is used, converted into a scan bean for onFaceResult. A null or
        // empty list counts as a detection failure and opens the detection error dialog.
        if (list != null && !list.isEmpty()) {
            onFaceResult(FaceBeanConverter.convert(list.get(0)));
        } else {
            handleFailure(true);
        }
    }

    @Override
    public void initViews() {
        // The order matters: extras first, then the page type, the plugin wrapper and the
        // statistics, because the switch below and the analytics events read these fields. A page
        // type outside the three cases leaves entrance null.
        readIntentExtras();
        inReviewMode = AppConfig.isReviewMode();
        tipView = findViewById(R.id.tip_view);
        adContainer = findViewById(R.id.fl_ad_container);
        pageEntrance = fromPage;
        pageType = getPageType();
        setWrapper();
        // 统计
        initStatistics();
        //功能名称
        functionItem = getFunctionItem();
        switch (pageType) {
            case "CommonResultShow":
                entrance = "CommonResult";
                break;
            case "FilterResultShow":
                entrance = "FilterResult";
                break;
            case "HairstyleResultshow":
                entrance = "HairstyleResult";
                break;
        }
        // 广告
        if (!inReviewMode && getAdMode() == 1) {
            showAdThenAction();
        } else {
            onAdCloseDone();
        }
        savedUris = new HashMap<>();
        // The banner size follows the screen width. For example, a width of 360dp gives 348 and
        // 324.
        int topOffset = ScreenUtils.getScreenWidthDp() - 12;
        if (!inReviewMode && adContainer != null) {
            bannerAd.loadAd(this, topOffset, topOffset - 24);
        }
        exitAd.loadAd(this);
        // 统计
        Analytics.onEvent(statisticPrefix + "Result",
                new String[]{"FunctionEntrance", fromPage});
        ResultFlagHolder.getInstance().setFlag(false);
        Analytics.onEvent("page",
                new String[]{"page", "page_result", "function", statisticPrefix});
    }

    /**
     * Each stored popup marker is reported once and then cleared, so a later result page does not
     * report it again. A retention value such as "2&Filter" splits into a show count of 2 and the
     * function "Filter". A value with any other number of parts is cleared without being reported.
     */
    public final void reportPopupResults() {
        String downloadTip = AppPrefs.getDownloadPopupStyle();
        if (!TextUtils.isEmpty(downloadTip)) {
            if (TextUtils.equals(getPageTypeName(), getResources().getString(R.string.page_type_old)))
                Analytics.onEvent("HomePageOldPopupResult"
                        , new String[]{"firstin", isFirstIn() ? "firstin" : "UnFirstin", "success", "true", "dialogStyle", downloadTip});
            else if (TextUtils.equals(getPageTypeName(), getString(R.string.page_type_kid)))
                Analytics.onEvent("HomePageKidPopupResult"
                        , new String[]{"firstin", isFirstIn() ? "firstin" : "UnFirstin", "success", "true", "dialogStyle", downloadTip});
            AppPrefs.setDownloadPopupStyle("");
        }

        String retentionTip = AppPrefs.getRetentionPopupInfo();
        if (!TextUtils.isEmpty(retentionTip)) {
            String[] split = retentionTip.split("&");
            if (split != null && split.length == 2)
                Analytics.onEvent("APPExitRetentionPopupResult",
                        new String[]{"PopupShowCount", split[0], "RetentionfunctionItem", split[1], "success", "true"});
            AppPrefs.setRetentionPopupInfo("");
        }
    }

    @Override
    public void onAdLoad(String adId) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4008 is the request code used by requestStoragePermission. The saved callback runs on
        // both the activity result and the permission result, and the media library is reloaded
        // off the UI thread afterwards.
        if (requestCode == 4008) {
            if (permissionCallback != null) {
                permissionCallback.execute();
            }
            ThreadPool.runOnNonUIThread(() -> MediaLibrary.getInstance().reload());
        }
    }

    /**
     * Flow on back: when a direct exit is configured, exit at once. Otherwise, if the rate guide
     * is not yet shown, try to show it, and a shown guide uses up this press. On the next press
     * the guide is dismissed, and result pages may offer the retention popup once before
     * exitWithAd.
     */
    @OnClick(2131296358)
    public void onBackClick() {
        if (AppConfig.shouldExitDirectly()) {
            exitWithAd();
        } else if (rateGuideShown || !(rateGuideShown = RateGuideView.show(this, (ViewGroup)
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), getAction()))) {
            if (rateGuideShown) {
                rateGuideShown = false;
                RateGuideView.dismiss();
            }
            switch (pageType) {
                case "FilterResultShow":
                case "CommonResultShow":
                case "HairstyleResultshow":
                    // The retention popup needs fewer than two ads watched, no earlier popup on
                    // this page, and a stored popup count of at most 1. Watching its ad grants
                    // three free result views.
                    if (adWatchedCount < 2 && !retentionShown && AppPrefs.getRetentionPopupCount() <= 1) {
                        retentionShown = true;
                        ResultPageRetainFragment.show(getSupportFragmentManager(), getFunctionItem(), entrance)
                                .setListener(new ResultPageRetainFragment.Listener() {
                                    @Override
                                    public void onWatchAd() {
                                        watchAd(new DelayedTask(1) {
                                            @Override
                                            public void run() {
                                                pendingRewardCount += 3;
                                                onResultReady();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onExit() {
                                        exitWithAd();
                                    }
                                });
                        // Returning here leaves the activity open; the popup's listener decides
                        // between watching an ad and exiting.
                        return;
                    }
            }
            exitWithAd();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onDestroy() {
        // Disposing pending save and share work stops their callbacks from touching the activity
        // after it is destroyed.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        super.onDestroy();
        // sPhotoTaken survives only when this page is closing to open the retake screen, which
        // sets adShowing.
        if (!adShowing) {
            sPhotoTaken = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pauseAd();
        }
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4008) {
            if (permissionCallback != null) {
                permissionCallback.execute();
            }
            ThreadPool.runOnNonUIThread(() -> MediaLibrary.getInstance().reload());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resumeAd();
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastHelper.show(getString(R.string.no_network));
        }
        // resumed must be true before a deferred failure is shown. The deferred dialog also resets
        // fullAdShowing so that later failures show at once.
        resumed = true;
        if (pendingFailure != null) {
            showErrorDialog(pendingFailure);
            pendingFailure = null;
            fullAdShowing = false;
        }
    }

    public final void exitWithAd() {
        // Error toasts are turned off for the exit ad.
        exitAd.setShowErrorToast(false);
        // The exit task opens MainActivity only while this activity is still alive, then always
        // finishes this page.
        DelayedTask pendingTask = new DelayedTask(1) {
            @Override
            public void run() {
                if (!BaseReportActivity.this.isFinishing() && !BaseReportActivity.this.isDestroyed()) {
                    MainActivity.start(BaseReportActivity.this);
                }
                BaseReportActivity.this.finish();
            }
        };
        AdCache.CachedAd retention = exitAd.getCachedAd();
        // The exit ad is requested unless this is a first visit with a cached ad that is no longer
        // valid; in that case the page exits at once. A first visit with no cached ad still
        // requests the ad.
        if (!isFirstIn() || retention == null || retention.isValid()) {
            exitAd.requestShowAd(BaseReportActivity.this, pendingTask);
        } else {
            pendingTask.execute();
        }
    }

    @Override
    public void addItems(List<BaseItem> plugins) {
        // The full-screen ad is created in mode 1 (the entry ad) and mode 2 (watch an ad); in any
        // other mode fullScreenAd stays null and every ad gate treats it as absent.
        if (getAdMode() == 1 || getAdMode() == 2) {
            fullScreenAd = AdConfigStore.getInstance().createVideoAd(getPageNameKey());
        }
        if (fullScreenAd != null) {
            plugins.add(fullScreenAd);
        }
        faceWrapper = new FaceScanPlugin(this, getAction());
        plugins.add(faceWrapper);
        bannerAd = AdConfigStore.getInstance().createNativeAd(getPageNameKey());
        plugins.add(bannerAd);
        // The exit ad is always created and preloaded here, whatever the ad mode.
        exitAd = new FullScreenVideoAd(this, 2048L, "insCamResultback", null);
        plugins.add(exitAd);
        exitAd.loadAd(this);
        plugins.add(new AppStatePlugin(getApplicationContext()));
    }

    /**
     * Each call counts as one more result show. classEntrance tells how the result was reached,
     * for example "ADWatched" or "ResultPreview".
     */
    public void recordResultShow(String classEntrance) {
        resultShowTime += 1;
        Analytics.onEvent("ResultShow",
                new String[]{"functionItem", functionItem, "FunctionResultRequstEntrance",
                        classEntrance, "ResultShowTime", String.valueOf(resultShowTime)});
    }

    public void hideTipView() {
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tipView, View.GONE);
        }
    }

    /**
     * Disabled operations do nothing. A page whose image is already saved calls onResultSaved
     * again without writing a new file. Otherwise the storage permission is requested first and
     * the save runs in its callback.
     */
    public void saveResult() {
        if (operationDisabled) {
            return;
        }
        Analytics.onEvent(statisticPrefix + "Save",
                new String[]{"FunctionEntrance", fromPage});
        if (savedUris.containsKey(getPageNameKey())) {
            onResultSaved();
            return;
        }
        requestStoragePermission(new DelayedTask(1) {
            @Override
            public void run() {
                if (hasStoragePermission()) {
                    // The bitmap is taken from the subclass and written by saveBitmap. RxJava 2
                    // does not allow a null result from map, so a null bitmap or a failed save
                    // reaches the error consumer and its failure toast.
                    saveDisposable = Observable.just("")
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String s) throws Exception {
                                    return getResultBitmap();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .map(new Function<Bitmap, Uri>() {
                                @Override
                                public Uri apply(Bitmap bitmap) throws Exception {
                                    return saveBitmap(bitmap);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Uri>() {
                                @Override
                                public void accept(Uri uri) throws Exception {
                                    // Success is judged by whether saveBitmap stored a Uri for
                                    // this page's key.
                                    if (savedUris.containsKey(getPageNameKey())) {
                                        onResultSaved();
                                        showToast(getString(R.string.save_succeeded));
                                    } else {
                                        showToast(getString(R.string.save_failed));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    showToast(getString(R.string.save_failed));
                                }
                            });
                } else {
                    showToast(getString(R.string.save_failed));
                }
            }
        });
    }

    /**
     * Runs once the entry ad closes, or directly when there is none. In mode 1 it logs the page
     * view with first-visit state and entrance, and in every mode it reports pending popup
     * results.
     */
    public void onAdCloseDone() {
        AppLogger.d("test", "====> onEnterFullScreenAdClose");
        if (getAdMode() == 1) {
            String pageName = pageType;
            Analytics.onEvent(pageName, new String[]{"functionItem", functionItem, "ifFirst",
                    AppPrefs.isFirstIn(pageName) ? "firstin" : "UnFirstin",
                    "pageEntrance", pageEntrance});
        }
        reportPopupResults();
    }

    public void showAdThenAction() {
        if (fullScreenAd != null) {
            // On close, pendingDelayedTask is notified before the page view is logged. Without a
            // full-screen ad, the page goes straight to onAdCloseDone.
            fullScreenAd.showAd(this, new DelayedTask(1) {
                @Override
                public void run() {
                    if (pendingDelayedTask != null) {
                        pendingDelayedTask.onClose();
                    }
                    onAdCloseDone();
                }
            });
        } else {
            onAdCloseDone();
        }
    }

    public void shareResult() {
        if (operationDisabled) {
            return;
        }
        Analytics.onEvent(statisticPrefix + "Share",
                new String[]{"FunctionEntrance", fromPage});
        // A new share cancels any share still in progress.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        shareDisposable = Observable.just("")
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        final Bitmap result = getResultBitmap();
                        // Shares a copy so the dialog does not depend on the subclass bitmap. A
                        // null or recycled bitmap gives null, which RxJava 2 turns into an error
                        // and the share-failed toast.
                        return result != null && !result.isRecycled() ? Bitmap.createBitmap(result) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    ShareDialog.showBitmapShare(BaseReportActivity.this, bitmap, functionItem);
                }, e -> {
                    ToastHelper.showToast(R.string.share_failed);
                });
    }

    /**
     * The image is written as a JPEG named from the page type name plus the current time in
     * milliseconds, in the save directory. The directory is created if needed. A null or recycled
     * bitmap, or a failed write, returns null and records nothing.
     */
    public final Uri saveBitmap(Bitmap result) {
        if (result != null) {
            boolean saveSuccess = false;
            File file = null;
            String name = "default";
            try {
                File dir = new File(StoragePaths.getSaveDir());
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                name = getPageTypeName() + System.currentTimeMillis();
                String path = StoragePaths.getSaveDir() + File.separator + name + ".jpg";
                file = new File(path);
                if (!result.isRecycled()) {
                    saveSuccess = BitmapUtils.saveBitmap(path, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri savedUri = null;
            if (saveSuccess && file != null) {
                try {
                    // From Android N on, file Uris cannot be shared between apps, so a
                    // FileProvider Uri is used there and a plain file Uri below. The extra
                    // MediaStore insert makes the image appear in the gallery. If that insert
                    // throws, the Uri already built is still returned and recorded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        savedUri = FileProvider.getUriForFile(this, AppUtils.getPackageName() + ".fileprovider", file);
                    } else {
                        savedUri = Uri.fromFile(file);
                    }
                    MediaStore.Images.Media.insertImage(getContentResolver(), result, name, "");
                } catch (Exception ignore) {
                }
            }
            if (savedUri != null) {
                savedUris.put(getPageNameKey(), savedUri);
                Log.e("test", "====> save: " + getPageNameKey() + ", " + savedUri);
            }
            return savedUri;
        }
        return null;
    }

    public void startFaceScan(String outputPath) {
        // Animal prediction first tries the AI SDK detector on the decoded image, with this
        // activity as its listener. If that throws, it falls back to the face scanner, which every
        // other action uses directly.
        if (TextUtils.equals(getAction(), "ACTION_ANIMAL_PREDICT")) {
            try {
                newSdkDetector = new AiSdkDetector();
                newSdkDetector.setListener(BaseReportActivity.this);
                Bitmap outputImage = BitmapFactory.decodeFile(outputPath);
                newSdkDetector.detect(outputImage);
            } catch (Exception e) {
                faceWrapper.scan(outputPath, getScanMode());
            }
        } else {
            faceWrapper.scan(outputPath, getScanMode());
        }
    }

    /**
     * With the permission already granted, the task runs at once. Otherwise it is kept in
     * permissionCallback and runs when the 4008 request returns.
     */
    public void requestStoragePermission(DelayedTask task) {
        if (hasStoragePermission()) {
            task.execute();
        } else {
            permissionCallback = task;
            PermissionUtils.requestPermissions(this, 4008, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * The loading mask is hidden first. The true case opens the detection error dialog; its retake
     * button opens the camera, finishes this page and marks the photo as taken. pendingErrorTask
     * is built, run and cleared in one go.
     */
    public final void showErrorDialog(boolean otherError) {
        View mask = findViewById(R.id.layout_mask);
        if (mask != null) {
            setViewVisible(mask, false);
        }
        if (otherError) {
            pendingErrorTask = new DelayedTask(1) {
                @Override
                public void run() {
                    FaceDetectErrorDialog.show(BaseReportActivity.this, () -> {
                    }, () -> {
                        TakePhotoActivity.startWithAction(BaseReportActivity.this, getAction(), fromPage);
                        BaseReportActivity.this.finish();
                        sPhotoTaken = true;
                        adShowing = true;
                    }, functionItem);
                }
            };
            pendingErrorTask.execute();
            pendingErrorTask = null;
        } else {
            // In the general face error dialog, retake only reopens the camera in ad mode 1, in
            // review mode, or when a photo was already taken this session. Otherwise the retake
            // button does nothing here.
            FaceErrorDialog.show(BaseReportActivity.this, R.string.face_error_title, R.string.face_error_cancel, R.string.face_error_retake, () -> {
            }, () -> {
                if (getAdMode() == 1 || AppConfig.isReviewMode() || sPhotoTaken) {
                    TakePhotoActivity.startWithAction(BaseReportActivity.this, getAction(), fromPage);
                    finish();
                    sPhotoTaken = true;
                    adShowing = true;
                }
            });
        }
    }

    @Override
    public void onScanFailed(boolean flag, int messageId, int errorCode, int extra) {
        // Known face problems, checked by isDetectError, get the detection dialog; all other scan
        // failures get the general face error.
        handleFailure(isDetectError(messageId));
    }

    @Override
    public void onScanError(@NonNull Exception e) {
        handleFailure(true);
    }

    @Override
    public void onDetectError(@NonNull Exception e) {
        handleFailure(true);
    }

    /**
     * The view is changed only when its state differs, and each change is also reported to
     * VdsAgent. Hiding uses GONE, so the view gives up its layout space.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            if (visible && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            } else if (!visible && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
        }
    }

    public boolean needsAdForResult(int position) {
        boolean needAd;
        // An ad is needed when not in review mode, an ad exists, no photo is being retaken, no
        // reward views remain, and the function is unlocked or the position has reached
        // maxAdPerPage. Locked with maxAdPerPage 3: position 1 is free and position 3 needs an ad.
        if (!inReviewMode && fullScreenAd != null && (!lockFunction || position >= 0 && position >= maxAdPerPage)
                && !sPhotoTaken && pendingRewardCount <= 0) {
            needAd = true;
        } else {
            needAd = false;
        }
        // A show is counted only for a new position that needs no ad. While rewards remain, each
        // such position uses one, for example 3 becomes 2, and it is logged as ADWatched if it is
        // the first show.
        if (position != currentPage && !needAd && !sPhotoTaken) {
            currentPage = position;
            if (inReviewMode) {
                recordResultShow("CheckOpen");
            } else if (!lockFunction && pendingRewardCount <= 0) {
                recordResultShow("ResultPreview");
            } else {
                if (pendingRewardCount > 0) {
                    pendingRewardCount--;
                }
                if (resultShowTime == 0) {
                    recordResultShow("ADWatched");
                } else {
                    recordResultShow("ResultPreview");
                }
            }
        }
        return needAd;
    }

    public boolean watchAd(DelayedTask nextAction) {
        hideTipView();
        // The ad is tried only when it exists and the per-page cap is not reached. Its close
        // callback clears fullAdShowing, notifies pendingDelayedTask, reports popups and runs any
        // error dialog held back during the ad.
        if (fullScreenAd != null && adWatchedCount < getMaxAdCount()) {
            Analytics.onEvent(statisticPrefix + "Watchad",
                    new String[]{"FunctionEntrance", fromPage});
            fullAdShowing = fullScreenAd.requestShowAd(this, new DelayedTask(1) {
                @Override
                public void run() {
                    fullAdShowing = false;
                    if (pendingDelayedTask != null) {
                        pendingDelayedTask.onClose();
                    }
                    reportPopupResults();
                    if (pendingErrorTask != null) {
                        pendingErrorTask.execute();
                        pendingErrorTask = null;
                    }
                }
            });
            if (fullAdShowing) {
                adWatchedCount += 1; // 展现才算
            }
            // nextAction runs after 500 ms whether or not the ad actually appeared, and the show
            // is logged as ADWatched either way.
            if (nextAction != null) {
                nextAction.executeDelayed(500L);
                recordResultShow("ADWatched");
            }
            return fullAdShowing;
        } else {
            // Without an ad, the next step runs at once as a plain preview, and popup results are
            // reported here because no close callback will do it.
            if (nextAction != null) {
                nextAction.execute();
                recordResultShow("ResultPreview");
            }
            reportPopupResults();
            AppLogger.d("test", "=====> loadAndShow2");
            return false;
        }
    }

    public void handleFailure(boolean otherError) {
        hideLoading();
        // When offline, only the no-network toast appears and no dialog is kept for later.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastHelper.show(getString(R.string.no_network));
            return;
        }
        // A dialog cannot be shown over a full-screen ad or while paused, so the error type is
        // kept in pendingFailure and onResume shows it.
        if (!fullAdShowing && resumed) {
            showErrorDialog(otherError);
            return;
        }
        // During a full-screen ad or while paused, the error type is kept; a later failure
        // overwrites an earlier one.
        pendingFailure = otherError;
    }

    /**
     * Empty hooks for subclasses; the list form of onRequestAdsLoaded feeds onFaceResult with the
     * first converted result.
     */
    @Override
    public void onFaceResult(BaseFaceScanBean data) {
    }

    public void onFaceResult(CommonFaceBean data) {
    }

    @Override
    public void onDetectResults(@NonNull List<DetectResult> list) {
    }

    @Override
    public void onScanStateChanged(boolean scanning, boolean finished) {
    }

    // 这三个提示文案对应的错误按人脸检测失败处理
    public final boolean isDetectError(int messageId) {
        // True sends handleFailure to the detection error dialog; any other message id gets the
        // general face error dialog.
        return messageId == R.string.scan_error_no_face || messageId == R.string.scan_error_many_faces || messageId == R.string.scan_error_face_unclear;
    }

}
