/*
 * Lets the user lay an emotion template over a source photo, unlock locked templates by watching a
 * video ad, and save the result as a GIF or a JPEG to share. addItems builds the ad and loader
 * objects, and initViews reads the intent extras, wires the horizontal template list and starts
 * loading the source image. Two callbacks can arrive in either order: onBitmapReady delivers the
 * photo into applyBitmap, and onEmotionsLoaded fills the template list and sets selectedEmotion.
 * Each of them calls loadBackgroundBitmap and loadEmotionContent only once the other's data is
 * present. Those two methods fetch files through loadFileWithCache. Back navigation may first show
 * a retention dialog or a rate guide, and finishToMain then leaves for MainActivity, possibly
 * after a full-screen ad.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.lchad.gifflen.Gifflen;
import com.zenroro.bigprint.bean.EmotionBean;
import com.zenroro.bigprint.freestyle.FreeStyleContainerView;
import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;
import com.zenroro.bigprint.mvp.view.fragment.ResultPageRetainFragment;
import com.money.common.utils.thread.ThreadPool;

import defaultpackage.AppInitializer;
import defaultpackage.StatusBarCallback;
import defaultpackage.AdController;
import defaultpackage.EmotionRepository;
import defaultpackage.AdConfigStore;
import defaultpackage.AdHost;
import defaultpackage.BaseItem;
import defaultpackage.AdLifecycleHelper;
import defaultpackage.StoragePaths;
import defaultpackage.MainView;
import defaultpackage.SecondTabAd;
import defaultpackage.FirstTabAd;
import defaultpackage.FullScreenVideoAd;
import defaultpackage.AdCallback;
import defaultpackage.AdCache;
import defaultpackage.PermissionUtils;
import defaultpackage.ShareHelper;
import defaultpackage.AppPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import defaultpackage.LoadCallback;
import defaultpackage.Analytics;
import defaultpackage.ContentCallback;
import defaultpackage.AppStateHolder;
import io.reactivex.Observable;
import defaultpackage.AppContextHolder;
import defaultpackage.ItemClickHelper;
import defaultpackage.ScreenUtils;
import defaultpackage.AppLogger;
import defaultpackage.LoadResult;
import io.reactivex.disposables.Disposable;
import defaultpackage.DelayedTask;
import defaultpackage.FileLoader;
import defaultpackage.GifTask;
import defaultpackage.EmotionAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements several callback interfaces at once, but most ad callbacks here have empty bodies;
 * the screen reacts through onBitmapReady, onEmotionsLoaded and the DelayedTask objects it passes
 * to showAd.
 */
public class EmotionEditActivity extends BaseMvpActivity
        implements MainView, AdHost, StatusBarCallback, FreeStyleContainerView.Listener, ContentCallback, AdCallback {
    @BindView(R.id.layout_loading) public LoadingLayout mLoadingView;
    @BindView(R.id.rv_models) public RecyclerView mRvModels;
    @BindView(R.id.fl_main_content) public FreeStyleContainerView mFreeStyleLayout;
    @BindView(R.id.tv_apply) public ImageView mIvApply;
    @BindView(R.id.layout_mask) public ReportMaskLayout mLayoutMask;
    @BindView(R.id.tv_tab1) public TextView mTvTab1;
    @BindView(R.id.tv_tab2) public TextView mTvTab2;
    @BindView(R.id.ad_container) public CardView mAdContainerView;
    public FirstTabAd tabOneAd;
    public SecondTabAd tabTwoAd;
    public FullScreenVideoAd unlockAd;
    public EmotionAdapter emotionAdapter;
    public List<EmotionBean> emotions = new ArrayList<>();
    /**
     * Adapter position of the highlighted template. It starts from the "extra_index" extra
     * (default 0) and may be out of range until the list arrives, which is why onEmotionsLoaded
     * checks its bounds.
     */
    public int selectedIndex;
    public boolean isLocked;
    public String fromSource;
    /**
     * Counts unlock videos watched. It starts at 1 when the screen was opened locked, and
     * showResultAdIfNeeded offers its dialog only while the count is below 2, so a locked entry
     * plus one watched video stops the offer.
     */
    public double adShowCount;
    /**
     * Holds the value returned by the last unlockAd.showAd call; the DelayedTask handed to that
     * call unlocks the template only when this is true.
     */
    public boolean pendingApply;
    // free unlocks granted by the result page reward
    public int freeUnlockCount;
    /**
     * Template the mask, background and content loads act on; it is set by a list click or by
     * onEmotionsLoaded, and it stays null until one of those runs.
     */
    public EmotionBean selectedEmotion;
    public AdLifecycleHelper emojiAdManager;
    public Disposable shareTask;
    /**
     * Alternates between back presses: true after the rate guide was shown, then reset when the
     * next back press dismisses it.
     */
    public boolean isRateShown;
    /**
     * Download URLs copied from selectedEmotion whenever the selection changes; the load methods
     * read these fields, not the bean.
     */
    public String emotAnimUrl, emotBgUrl;
    public FullScreenVideoAd insCamAd;
    /**
     * Once set, it stays true, so the retention dialog is offered at most once per instance of
     * this screen.
     */
    public boolean isResultShown;
    public boolean isSaving;
    public String savedImagePath;
    /**
     * Source photo from onBitmapReady; while it is null, onEmotionsLoaded defers the background
     * and content loads.
     */
    public Bitmap applyBitmap;
    /**
     * Last frame handed out by getBitmapAtTime; it is kept between calls.
     */
    public Bitmap cachedBitmap;

    /**
     * The extra keys here must match the ones read in initViews and loadSourceImage; with an empty
     * path, loadSourceImage falls back to the intent's data Uri, which this helper never sets.
     */
    public static void start(Activity activity, String imgPath, int index, String from, boolean isLocked) {
        Intent intent = new Intent(activity, EmotionEditActivity.class);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_IMG_PATH", imgPath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", isLocked);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emotion_edit;
    }

    public int getToolbarLayoutRes() {
        return R.layout.common_layout_toolbar_dark;
    }

    @Override
    public void initViews() {
        // Stays visible until onBitmapReady, loadEmotionContent or a failed image read hides it.
        showLoading();
        AppInitializer.init();
        selectedIndex = getIntent().getIntExtra("extra_index", 0);
        fromSource = getIntent().getStringExtra("EXTRA_FROM");
        isLocked = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        // Counts a locked entry as one ad already seen, so a single extra unlock video brings
        // adShowCount to 2.
        if (isLocked) {
            adShowCount = 1;
        }
        tabOneAd.loadData(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvModels.setLayoutManager(layoutManager);
        emotionAdapter = new EmotionAdapter(emotions, this);
        mRvModels.setAdapter(emotionAdapter);
        // The composed view is display only here; touch editing is switched off.
        mFreeStyleLayout.setTouchable(false);
        loadSourceImage();
        // The old selection is refreshed first, so its highlight is redrawn even when the same
        // item is tapped again and the handler returns early.
        ItemClickHelper.attach(mRvModels).setOnItemClickListener((recyclerView, childView, position, id) -> {
            emotionAdapter.notifyItemChanged(selectedIndex);
            if (position == selectedIndex) {
                return;
            }
            selectedIndex = position;
            emotionAdapter.setSelectedIndex(selectedIndex);
            emotionAdapter.notifyItemChanged(selectedIndex);
            selectedEmotion = emotions.get(position);
            emotAnimUrl = selectedEmotion.getEmotAnimUrl();
            emotBgUrl = selectedEmotion.getEmotBgUrl();
            loadBackgroundBitmap();
            // Credit comes before the lock check. With freeUnlockCount at 3, the next three
            // selection changes skip the mask, and each one uses one credit whether or not that
            // template is locked.
            if (freeUnlockCount <= 0 && EmotionRepository.getInstance().isLocked(selectedEmotion)) {
                mFreeStyleLayout.pauseAnimation();
                mLayoutMask.setVisibility(View.VISIBLE);
                mIvApply.setVisibility(View.GONE);
            } else {
                if (freeUnlockCount > 0) {
                    freeUnlockCount--;
                }
                mLayoutMask.setVisibility(View.GONE);
                mIvApply.setVisibility(View.VISIBLE);
                mFreeStyleLayout.resumeAnimation();
                loadEmotionContent();
            }
        });
        // Keeps the tab highlight in step with scrolling. A first visible item before
        // tabOneAd.getPosition() marks tab 0, and any later item marks tab 1. Passing false only
        // recolors the tabs, so the list is not scrolled again from inside its own scroll event.
        mRvModels.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRvModels != null && recyclerView.getChildCount() > 0) {
                    try {
                        RecyclerView.LayoutParams layoutParams =
                                (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                        int firstVisibleIndex = layoutParams.getViewAdapterPosition();
                        int targetTab = firstVisibleIndex < tabOneAd.getPosition() ? 0 : 1;
                        switchTab(targetTab, false);
                    } catch (Exception e) {
                        Log.e("tag", e.getMessage() + "");
                    }
                }
            }
        });
        mLayoutMask.setPageInfo(fromSource, "emoji");
        mLayoutMask.setWatchAdBtnOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Loading stays visible until the DelayedTask runs, whether or not the ad granted
                // the unlock.
                showLoading();
                pendingApply = unlockAd.showAd(EmotionEditActivity.this,
                        new DelayedTask(1) {
                            @Override
                            public void run() {
                                hideLoading();
                                if (pendingApply) {
                                    adShowCount++;
                                    // The unlock is recorded in EmotionRepository, so later
                                    // isLocked checks for this template pass without the
                                    // free-unlock credit.
                                    EmotionRepository.getInstance().unlock(selectedEmotion);
                                    mFreeStyleLayout.resumeAnimation();
                                    mLayoutMask.setVisibility(View.GONE);
                                    mIvApply.setVisibility(View.VISIBLE);
                                    loadEmotionContent();
                                }
                            }
                        });
            }
        });
        // Both sizes are derived from the current screen width and passed to the native ad loader.
        int width = ScreenUtils.getScreenWidth() - 12;
        emojiAdManager.loadAd(this, width, ScreenUtils.getScreenWidth() - 24);
        insCamAd.loadAd(this);
        // Clears the shared background flag in AppStateHolder each time this screen sets up its
        // views.
        AppStateHolder.getInstance().setInBackground(false);
        Analytics.report("page", new String[] { "page", "page_result", "function", "Emotion" });
    }

    /**
     * The image result does not come back from this method; it reaches the screen later through
     * onBitmapReady after tabTwoAd has loaded it.
     */
    public final void loadSourceImage() {
        // When no path extra is given, the image comes from the intent's data Uri. A failed read
        // is logged and the loading view hidden; nothing loads.
        String imgPath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        if (TextUtils.isEmpty(imgPath)) {
            try {
                Uri imageUri = getIntent().getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                tabTwoAd.loadFromBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
            }
        } else {
            // A non-empty path is handed straight to tabTwoAd; this method reads no file itself on
            // this branch.
            tabTwoAd.loadFromPath(imgPath);
        }
    }

    @Override
    public void setupStatusBar() {
        // Ties the status bar coloring to the view_status_bar_color view and uses dark status bar
        // icons to suit the light page.
        ImmersionBar.with(this).statusBarView(R.id.view_status_bar_color).statusBarDarkFont(true).init();
    }

    @Override
    public ViewGroup getAdContainerView() {
        return mAdContainerView;
    }

    @Override
    public int[] getAdLayoutMargins() {
        // The first entry is a Gravity mask, END combined with BOTTOM; the four plain numbers
        // after it keep a fixed order.
        return new int[] { Gravity.END | Gravity.BOTTOM, 0, 120, 0, 16 };
    }

    @Override
    public void onAdLoad(String posKey) {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdProgress(int current, int total) {

    }

    @Override
    public void onAdStateChanged(boolean isLoading, boolean isPlaying) {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdListLoaded(List<BaseItem> items) {

    }

    /**
     * Posts to the UI thread, so it can be called from a worker thread. Low storage is checked
     * before permission, so a full disk without write permission shows the storage toast. Every
     * branch clears isSaving and hides loading.
     */
    public final void onSaveFailed() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (StoragePaths.hasLowSpace()) {
                    Toast toast = Toast.makeText(AppContextHolder.getContext(), "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3",
                            Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else if (!PermissionUtils.canWriteExternalStorage(AppContextHolder.getContext())) {
                    Toast toast = Toast.makeText(AppContextHolder.getContext(),
                            "\u6ca1\u6709\u8bfb\u5199\u5b58\u50a8\u5361\u6743\u9650", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    Toast toast = Toast.makeText(AppContextHolder.getContext(),
                            "\u5b58\u50a8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                isSaving = false;
                hideLoading();
            }
        });
    }

    /**
     * Takes one of two routes: animated content is sampled into 12 frames and encoded as a GIF off
     * the UI thread, and static content is captured once and saved as a JPEG.
     */
    @OnClick(R.id.tv_apply)
    public void onApplyImg() {
        showLoading();
        final String saveDir = StoragePaths.getSaveDir();
        // gif 类型的表情
        if (mFreeStyleLayout.isGifBackground() || mFreeStyleLayout.hasGifEmotion()) {
            // Animation is paused before the frames are pulled with getFrameAt.
            mFreeStyleLayout.pauseAnimation();
            int gifDuration = mFreeStyleLayout.getGifDurationTotal();
            // The division is integer before it is widened, so 1000 ms gives 83, not 83.33. Frames
            // are then sampled at 0, 83, … 913 ms. Any total under 12 ms gives the least step, 1 ms.
            float temFrame = Math.max(1, gifDuration / 12);
            AppLogger.d("wsLog", "duration: " + gifDuration + "frame: " + temFrame);
            // The 12 frames are captured here on the calling thread, before the worker starts, so
            // the worker only encodes the bitmaps it is given.
            final Bitmap[] bitmaps = new Bitmap[12];
            for (int i = 0; i < 12; i++) {
                float temTime = i * temFrame;
                bitmaps[i] = getBitmapAtTime((long) temTime);
                AppLogger.d("wsLog", "bitmaps size: " + i + "temFrame: " + temTime);
            }
            final File gifFile = StoragePaths.createFile(this, 4, false);
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    Gifflen.Builder builder = new Gifflen.Builder();
                    builder.color(256);
                    // The frame delay equals the sampling step, so playback spans roughly the
                    // sampled time: 12 × 83 = 996 ms for a 1000 ms total.
                    builder.delay((int) temFrame);
                    builder.quality(70);
                    builder.width(500);
                    builder.height(500);
                    // Runs after encoding. inJustDecodeBounds reads only the saved GIF's
                    // dimensions into options without allocating pixels, and GifTask then gets the
                    // file, those options and the frames.
                    builder.listener(savedPath -> {
                        AppLogger.d("wsLog", "已保存gif到" + savedPath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(gifFile.getAbsolutePath(), options);
                        new GifTask(EmotionEditActivity.this, gifFile, options, bitmaps).start();
                    });
                    builder.build().encode(gifFile.getAbsolutePath(), bitmaps);
                }
            });
        } else {// 非gif显示的内容，那么截图也不可能是gif
            // With no subscribeOn, the map step runs on the thread that subscribes, here the
            // click's UI thread; observeOn only moves the result handling to the main thread.
            shareTask = Observable.just(saveDir)
                    .map(dir -> {
                        Bitmap bitmap = mFreeStyleLayout.getCurrentBitmap();
                        // The file name is built from the current time, and the path is kept in
                        // savedImagePath.
                        savedImagePath = StoragePaths.getSaveDir() + File.separator + ShareHelper.formatTime(System.currentTimeMillis()) + ".jpg";
                        ShareHelper.saveBitmap(EmotionEditActivity.this, bitmap, dir, savedImagePath,
                                (path, uri, code) -> {});
                        return bitmap;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        hideLoading();
                        if (bitmap != null) {
                            showToast(getResources().getString(R.string.fd_save_success));
                            ShareDialog.showBitmapShare(this, bitmap, "emotion");
                        } else {
                            showToast(getResources().getString(R.string.fd_save_error));
                        }
                    });
        }
    }

    /**
     * Each back press moves one step further. The first may show the retention dialog and stay.
     * Next, the rate guide is shown once and the screen stays if it appears. After that, the guide
     * is dismissed and finishToMain runs.
     */
    @OnClick(R.id.tv_back)
    public void onBackClick() {
        if (showResultAdIfNeeded()) {
            return;
        }
        if (!isRateShown) {
            isRateShown = RateGuideView.show(this,
                    (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ACTION_EMOTION");
            if (isRateShown) {
                return;
            }
        } else {
            isRateShown = false;
            RateGuideView.dismiss();
        }
        finishToMain();
    }

    @Override
    public void onBackPressed() {
        // System back is routed through the same steps and never reaches super, so the screen
        // closes only through finishToMain.
        onBackClick();
    }

    @Override
    public void onDestroy() {
        // Disposing drops the pending JPEG subscriber, so it cannot touch views after destroy.
        if (shareTask != null) {
            shareTask.dispose();
        }
        // Null checks cover the case where addItems never created the ad manager.
        if (emojiAdManager != null) {
            emojiAdManager.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The native ad is paused and resumed together with the activity lifecycle.
        if (emojiAdManager != null) {
            emojiAdManager.pauseAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (emojiAdManager != null) {
            emojiAdManager.resumeAd();
        }
    }

    @OnClick({ R.id.tv_tab1, R.id.tv_tab2 })
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1:
                // Passing true makes the list jump to the tab's first item.
                switchTab(0, true);
                break;
            case R.id.tv_tab2:
                switchTab(1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null once the activity is finishing or the layout is gone. For static content, the
     * first snapshot is copied to a mutable ARGB_8888 bitmap and the same object is returned on
     * later calls without refreshing. For GIF content, each call replaces cachedBitmap with
     * getFrameAt(time).
     */
    public Bitmap getBitmapAtTime(long time) {
        AppLogger.d("wsLog", String.valueOf(time));
        if (!isFinishing() && mFreeStyleLayout != null) {
            if (!mFreeStyleLayout.isGifBackground() && !mFreeStyleLayout.hasGifEmotion()) {
                AppLogger.d("wsLog", "hasGifBg");
                if (cachedBitmap == null) {
                    cachedBitmap = mFreeStyleLayout.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
            } else {
                AppLogger.d("wsLog", "noGifBg");
                cachedBitmap = mFreeStyleLayout.getFrameAt(time);
            }
            return cachedBitmap;
        }
        return null;
    }

    /**
     * Returns true only when it has shown the dialog, which makes onBackClick stay on the screen.
     * The checks run in order: AdController.isAdEnabled(), already shown, and a retention popup
     * count above 1. isResultShown is set before the adShowCount test, so an instance with
     * adShowCount at 2 never offers it on a later back press either.
     */
    public final boolean showResultAdIfNeeded() {
        if (AdController.isAdEnabled()) {
            return false;
        }
        if (isResultShown) {
            return false;
        }
        if (AppPrefs.getRetentionPopupCount() > 1) {
            return false;
        }
        isResultShown = true;
        if (adShowCount < 2) {
            ResultPageRetainFragment.show(
                    getSupportFragmentManager(),
                    "emoji",
                    "FilterResult").setListener(new ResultPageRetainFragment.Listener() {
                        @Override
                        public void onWatchAd() {
                            pendingApply = unlockAd.showAd(EmotionEditActivity.this,
                                    new DelayedTask(1) {
                                        @Override
                                        public void run() {
                                            // The three free unlocks are added whenever the task
                                            // runs, before pendingApply is tested, so credit is
                                            // granted even when the unlock branch is skipped.
                                            freeUnlockCount += 3;
                                            if (pendingApply) {
                                                adShowCount++;
                                                EmotionRepository.getInstance().unlock(selectedEmotion);
                                                mFreeStyleLayout.resumeAnimation();
                                                mLayoutMask.setVisibility(View.GONE);
                                                mIvApply.setVisibility(View.VISIBLE);
                                                loadEmotionContent();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onExit() {
                            // Leaving from the dialog takes the same exit path as a plain back
                            // press.
                            finishToMain();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * finishTask starts MainActivity only while this activity is neither finishing nor destroyed,
     * but it calls finish() in every case.
     */
    public final void finishToMain() {
        // insCamAd's error toast is turned off before leaving.
        insCamAd.setShowErrorToast(false);
        DelayedTask finishTask = new DelayedTask(1) {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    MainActivity.start(EmotionEditActivity.this);
                }
                finish();
            }
        };
        AdCache.CachedAd cachedAd = insCamAd.getCachedAd();
        // The task runs at once only when the native ad is available and insCamAd holds a cached
        // ad that is not valid. A null cache or any other case hands the task to insCamAd.showAd.
        if (emojiAdManager.isAdAvailable() && cachedAd != null && !cachedAd.isValid()) {
            finishTask.execute();
        } else {
            insCamAd.showAd(this, finishTask);
        }
    }

    public final void switchTab(int tabIndex, boolean smoothScroll) {
        int highlightColor = Color.parseColor("#FF5462");
        int normalColor = Color.parseColor("#81888F");
        mTvTab1.setTextColor(tabIndex == 0 ? highlightColor : normalColor);
        mTvTab2.setTextColor(tabIndex == 1 ? highlightColor : normalColor);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // bounds from their minimum size first.
        Drawable icSelected = getResources().getDrawable(R.drawable.ic_select_modal_bg);
        Drawable icUnselected = getResources().getDrawable(R.drawable.ic_unselect_modal_bg);
        icSelected.setBounds(0, 0, icSelected.getMinimumWidth(), icSelected.getMinimumHeight());
        icUnselected.setBounds(0, 0, icUnselected.getMinimumWidth(), icUnselected.getMinimumHeight());
        mTvTab1.setCompoundDrawables(null, null, null, tabIndex == 0 ? icSelected : icUnselected);
        mTvTab2.setCompoundDrawables(null, null, null, tabIndex == 1 ? icSelected : icUnselected);
        // Calls from the scroll listener stop here, so only the colors and icons change.
        if (!smoothScroll) {
            return;
        }
        switch (tabIndex) {
            case 0:
                mRvModels.scrollToPosition(0);
                ((LinearLayoutManager) mRvModels.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                break;
            case 1:
                // scrollToPosition alone only brings the item into view; the offset call then puts
                // the first item of the second group flush with the list's start edge.
                mRvModels.scrollToPosition(tabOneAd.getPosition());
                ((LinearLayoutManager) mRvModels.getLayoutManager()).scrollToPositionWithOffset(tabOneAd.getPosition(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * The source photo has arrived. A null bitmap stops processing with loading already hidden,
     * and isApplyBitmap is only logged.
     */
    @Override
    public void onBitmapReady(boolean isApplyBitmap, Bitmap bitmap) {
        AppLogger.d("wsLog", String.valueOf(isApplyBitmap));
        hideLoading();
        if (bitmap == null) {
            return;
        }
        applyBitmap = bitmap;
        // The photo is added as layer 0 before any template content is loaded.
        mFreeStyleLayout.addBitmapLayer(applyBitmap, 0, true, selectedEmotion);
        // Before the template list, onEmotionsLoaded loads the background and content.
        if (selectedEmotion == null) {
            return;
        }
        loadBackgroundBitmap();
        // 是否上锁
        if (EmotionRepository.getInstance().isLocked(selectedEmotion)) {
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvApply.setVisibility(View.GONE);
            return;
        }
        loadEmotionContent();
    }

    /**
     * 根据isInternalCacheDir 位置下载的路径不同
     */
    public final void loadFileWithCache(final boolean isInternalCacheDir, final String url,
                                        final LoadCallback<LoadResult> callback) {
        // The flag picks the folder: true uses the .emotion dir from StoragePaths and false uses
        // the external cache dir. Both callers pass the write-storage permission result.
        String dir = isInternalCacheDir
                ? StoragePaths.getDir(this, ".emotion", false)
                : getExternalCacheDir().getAbsolutePath();
        String[] segments = url.split("/");
        String fileName = dir + File.separator + segments[segments.length - 1];
        File file = new File(fileName);
        LoadResult result = new LoadResult();
        result.setLocalPath(fileName);
        result.setUrl(url);
        if (file.exists()) {
            callback.onLoaded(result);
        } else {
            FileLoader.getInstance().download(result, callback);
        }
    }

    @Override
    public void onEmotionsLoaded(List<EmotionBean> emotions) {
        // The field list is cleared and refilled in place, keeping the same list object that was
        // passed to EmotionAdapter in initViews.
        this.emotions.clear();
        if (emotions.size() != 0) {
            this.emotions.addAll(emotions);
        }
        emotionAdapter.setSelectedIndex(selectedIndex);
        emotionAdapter.notifyDataSetChanged();
        mRvModels.scrollToPosition(selectedIndex);
        // An index from the intent beyond the loaded list leaves nothing selected.
        if (selectedIndex < 0 || selectedIndex >= this.emotions.size()) {
            return;
        }
        selectedEmotion = this.emotions.get(selectedIndex);
        emotAnimUrl = selectedEmotion.getEmotAnimUrl();
        emotBgUrl = selectedEmotion.getEmotBgUrl();
        if (EmotionRepository.getInstance().isLocked(selectedEmotion)) {
            // When applyBitmap is still null, onBitmapReady does these loads later, so either
            // arrival order ends with content loaded once both are present.
            if (applyBitmap != null) {
                loadBackgroundBitmap();
            }
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvApply.setVisibility(View.GONE);
            mFreeStyleLayout.pauseAnimation();
        } else {
            if (applyBitmap != null) {
                loadBackgroundBitmap();
                loadEmotionContent();
            }
        }
    }

    @Override
    public void addItems(List<BaseItem> items) {
        // initView calls tabOneAd.loadData, tabTwoAd, unlockAd, emojiAdManager and insCamAd
        // directly, so this has to run before initView or those calls throw.
        tabOneAd = new FirstTabAd(this);
        tabTwoAd = new SecondTabAd(this);
        items.add(tabOneAd);
        items.add(tabTwoAd);
        unlockAd = AdConfigStore.getInstance().createVideoAd("emoji");
        items.add(unlockAd);
        unlockAd.loadAd(this);
        emojiAdManager = AdConfigStore.getInstance().createNativeAd("emoji");
        items.add(emojiAdManager);
        insCamAd = new FullScreenVideoAd(this, 2048L,
                "insCamResultback", null);
        items.add(insCamAd);
        insCamAd.loadAd(this);
    }

    /**
     * Decodes the whole file, and decodeFile gives null when it cannot decode. The blurred copy
     * goes to the mask only while the template is locked, because only then is the mask visible.
     */
    public final void loadBackgroundBitmap() {
        loadFileWithCache(PermissionUtils.canWriteExternalStorage(this), emotBgUrl,
                new LoadCallback<LoadResult>() {
                    @Override
                    public void onLoaded(LoadResult loadResult) {
                        String filePath = loadResult.getLocalPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        mFreeStyleLayout.setBackgroundBitmap(bitmap, null, true);
                        // 需要获取蒙层的毛玻璃效果
                        if (EmotionRepository.getInstance().isLocked(selectedEmotion)) {
                            mLayoutMask.setBlurBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }
                });
    }

    public final void loadEmotionContent() {
        // Layers are cleared before the new request, so the previous template's content never
        // stays on screen next to the new one.
        mFreeStyleLayout.clearLayers();
        loadFileWithCache(PermissionUtils.canWriteExternalStorage(this), emotAnimUrl,
                new LoadCallback<LoadResult>() {
                    @Override
                    public void onLoaded(LoadResult loadResult) {
                        String filePath = loadResult.getLocalPath();
                        int emotionType = selectedEmotion.getEmotType();
                        // Type 2 is placed as a still bitmap layer, and every other type goes
                        // through addGifLayer as an animation.
                        if (emotionType == 2) {
                            mFreeStyleLayout.addBitmapLayer(BitmapFactory.decodeFile(filePath), 0, false,
                                    selectedEmotion);
                        } else {
                            mFreeStyleLayout.addGifLayer(filePath, 0, selectedEmotion);
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {

                    }
                });
        // This runs right after the request is issued, not in the callback, so on a download the
        // spinner hides before the file arrives.
        hideLoading();
    }

    @Override
    public void showLoading() {
        // The VdsAgent call reports the same visibility change that setVisibility makes.
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
    }

    /**
     * Receives a finished GIF file and opens the share dialog on its absolute path, tagged "gif".
     */
    public void onBitmapSaved(File file) {
        ShareDialog.showGifShare(this, file.getAbsolutePath(), "gif");
    }

}
