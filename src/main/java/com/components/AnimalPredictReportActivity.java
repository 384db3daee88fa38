/*
 * Report screen that blends the user's photo into an animal image. After views are set up, it
 * either shows an ad mask or loads the image path and templates. When templates arrive,
 * renderResult renders from a known face or starts a face scan, and the scan callbacks store the
 * face and call renderResult again. startAnimation sweeps the seek bar across its range, which
 * cross-fades the two images, and reveals share and save. setLoading drives both the loading view
 * and saveInProgress, so saving is blocked while loading shows.
 */
package com.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.bigprint.bean.face.AgeCameraFaceBean;
import com.zenroro.bigprint.bean.face.AgeCameraResultBean;
import com.zenroro.bigprint.bean.face.BaseFaceScanBean;
import com.zenroro.bigprint.bean.face.CommonFaceBean;
import com.zenroro.bigprint.bean.face.FaceTemplateBean;
import com.zenroro.bigprint.bean.face.ScanInfo;

import defaultpackage.Analytics;
import defaultpackage.BaseItem;
import defaultpackage.EffectRenderer;
import defaultpackage.FaceBeanFactory;
import defaultpackage.FaceScanListener;
import defaultpackage.MembershipChecker;
import defaultpackage.WatchAdAction;

import java.util.List;

public class AnimalPredictReportActivity extends BaseReportActivity<AgeCameraResultBean> implements FaceScanListener {
    @BindView(R.id.iv_human)
    public ImageView ivHuman;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.animal_img)
    public ImageView animalImg;
    /**
     * Comes from the intent extra or a scan callback; while it is null, renderResult scans before
     * rendering.
     */
    public CommonFaceBean faceBean;
    public EffectRenderer effectRenderer;
    /**
     * Passed to the renderer with the face. It defaults to 1 from the intent, is taken from
     * age-camera scan results, and is reset to 1 for common-face results.
     */
    public float imageScale;
    @BindView(R.id.iv_animal)
    public ImageView ivAnimal;
    @BindView(R.id.mLoadingView)
    public View mLoadingView;
    @BindView(R.id.mReportMaskLayout)
    public ReportMaskLayout mReportMaskLayout;
    @BindView(R.id.tv_save)
    public TextView mSaveBtn;
    @BindView(R.id.tv_share)
    public TextView mShareBtn;
    @BindView(R.id.mRootView)
    public View mRootView;
    @BindView(R.id.mIvEffect)
    public ImageView mIvEffect;
    @BindView(R.id.tv_title)
    public FontTextView tvTitle;
    public boolean faceLoaded;
    public String imagePath;
    public ValueAnimator animator;
    /**
     * Holds the container width and height after layout. Both stay zero until the posted runnable
     * in initViews runs, and getShareSize returns this array.
     */
    public int[] containerSize;
    public boolean animationPlayed;
    public boolean saveInProgress;

    public AnimalPredictReportActivity() {
        super();
    }

    @Override
    public int getAdMode() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_animal_predict_report;
    }

    @Override
    public void onTemplateLoaded(List<FaceTemplateBean> templates) {
        this.faceLoaded = true;
        // The same check also sits in the posted layout runnable, because either the templates or
        // the layout measurement may finish first; whichever runs second sets the flag.
        if(!this.animationPlayed && this.containerSize[0] > 0) {
            this.animationPlayed = true;
        }

        this.renderResult();
    }

    public final void renderResult() {
        // Falls back to the first scanned image when no path is set yet. get(0) requires a
        // non-empty image list.
        if(TextUtils.isEmpty(this.imagePath)) {
            this.imagePath = this.scanInfo.getImgList().get(0);
        }

        // With a face known it renders directly. Otherwise it shows loading and scans; the scan
        // result comes back through onFaceResult, which calls this method again with faceBean set.
        if(this.faceBean != null) {
            this.effectRenderer.render(this.imagePath, this.faceBean, this.imageScale);
        }
        else {
            this.showLoading();
            this.startFaceScan(this.imagePath);
        }
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // A missing face extra leaves faceBean null, so rendering starts with a scan; a missing
        // scale defaults to 1.
        this.faceBean = this.getIntent().getParcelableExtra("EXTRA_KEY_COMMON");
        this.imageScale = this.getIntent().getFloatExtra("EXTRA_KEY_SCALE", 1f);
    }

    public void loadImagePath() {
        // The path is set before templates are requested, so renderResult does not need its
        // fallback on this route.
        this.imagePath = scanInfo.getImgList().get(0);
        this.effectRenderer.loadTemplates();
    }

    @Override
    public ImageView onAdShowResult() {
        return this.mIvEffect;
    }

    @Override
    public void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();
        this.tvTitle.setText("动物预测");
        // Allocated before the posted runnable and getShareSize can read it; both entries stay
        // zero until layout.
        this.containerSize = new int[2];
        this.mReportMaskLayout.setFixedDesc(true);
        // Logs the tap with the entry page. If MembershipChecker reports unavailable, it shows a
        // toast and stops; otherwise it starts watchAd.
        this.mReportMaskLayout.setWatchAdBtnOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            Analytics.onEvent("AnimalPredictWatched", new String[]{"FunctionEntrance", this.fromPage});
            if(!MembershipChecker.isAvailable()) {
                this.showToast(this.getString(R.string.no_ad_tips));
                return;
            }

            this.watchAd(new WatchAdAction(this, 1));
        });
        if(this.scanInfo != null) {
            this.mReportMaskLayout.setBlurBitmap(BitmapFactory.decodeFile(this.scanInfo.getImgList().get(0)));
        }

        // When an ad is needed, the mask stays up with share and save hidden. loadImagePath runs
        // only in the else branch, so nothing is rendered from here while the mask is shown.
        if(this.needsAdForResult(0xFFFFFFFF)) {
            this.setViewVisible(this.mReportMaskLayout, true);
            this.setViewVisible(this.mShareBtn, false);
            this.setViewVisible(this.mSaveBtn, false);
        }
        else {
            this.loadImagePath();
        }

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Cross-fades and slightly zooms between the effect image and the animal image.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With max 100 and progress 25, rate is 0.25: the effect image sits at alpha 0.75,
                // the animal image at 0.25, and both scale to 1.025. At full progress the effect
                // is invisible and both are scaled to 1.1.
                float rate = ((float)progress) / seekBar.getMax();
                mIvEffect.setAlpha(1 - rate);
                animalImg.setAlpha(rate);
                final float scale = 1.0f + 0.1f * rate;
                mIvEffect.setScaleX(scale);
                mIvEffect.setScaleY(scale);
                animalImg.setScaleX(scale);
                animalImg.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
        // Posted so it runs after the first layout pass, when the container has its measured size.
        this.mIvEffect.post(new Runnable() {

            @Override
            public void run() {
                containerSize[0] = container.getWidth();
                containerSize[1] = container.getHeight();
                if(!animationPlayed && faceLoaded) {
                    animationPlayed = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops update callbacks from setting progress on the seek bar while the
        // activity is being torn down.
        if(this.animator != null) {
            this.animator.cancel();
        }

        super.onDestroy();
    }

    @OnClick({2131297795})
    public void onSaveClick() {
        // setLoading(true) also sets this flag, so taps are ignored while loading is shown.
        if(this.saveInProgress) {
            return;
        }

        this.saveResult();
    }

    @OnClick({2131297796})
    public void onShareClick() {
        this.shareResult();
    }

    @Override
    public void onPostInit() {
    }

    @Override
    public void addItems(List<BaseItem> items) {
        super.addItems(items);
        // The renderer is kept for template loading and rendering, and it is also added to the
        // items list handed over by the base class.
        this.effectRenderer = new EffectRenderer(this);
        items.add(this.effectRenderer);
    }

    public int[] getShareSize() {
        return this.containerSize;
    }

    @Override
    public String getPageNameKey() {
        return String.valueOf(this.seekBar.getProgress());
    }

    @Override
    public void onResultReady() {
        super.onResultReady();
    }

    @Override
    public Bitmap getResultBitmap() {
        // Captures the container as drawn. The cache is built and copied with createBitmap so the
        // bitmap outlives destroyDrawingCache. null is returned if the copy throws, for example
        // when the container has zero size or no cache.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(container.getDrawingCache(), 0, 0, container.getWidth(), container.getHeight());
        } catch (Exception ignored) {

        }
        container.destroyDrawingCache();
        container.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public String initStatistics() {
        return "AnimalPredict";
    }

    @Override
    public String getFunctionItem() {
        return "AnimalPredict";
    }

    @Override
    public String getPageType() {
        return "CommonResultShow";
    }

    public String getShareEventName() {
        return "CommonResultShare";
    }

    public String getSaveEventName() {
        return "CommonResultSave";
    }

    @Override
    public String getAction() {
        return "ACTION_ANIMAL_PREDICT";
    }

    @Override
    public String getIntentKey() {
        return "动物预测";
    }

    /**
     * The null checks cover calls made before views are bound or after unbind; saveInProgress
     * changes either way.
     */
    public final void setLoading(boolean loading) {
        saveInProgress = loading;
        if(loading && this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.mLoadingView, View.VISIBLE);
        }
        else if(this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.mLoadingView, View.GONE);
        }
    }

    @Override
    public void showLoading() {
        this.setLoading(true);
    }

    @Override
    public void hideLoading() {
        this.setLoading(false);
    }

    @Override
    public String setWrapper() {
        return null;
    }

    @Override
    public String getPageTypeName() {
        return "动物预测";
    }

    /**
     * All arguments go into intent extras. The face and scale are read back in readIntentExtras,
     * and a null faceBean makes the screen scan the image itself.
     */
    public static void start(Context context, CommonFaceBean faceBean, ScanInfo scanInfo, final float imageScale, String from, String prefix, final boolean lockFun) {
        Intent intent = new Intent(context, AnimalPredictReportActivity.class);
        intent.putExtra("EXTRA_KEY_COMMON", faceBean);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_KEY_SCALE", imageScale);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", prefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        context.startActivity(intent);
    }

    @Override
    public ImageView getAnimalView() {
        return this.animalImg;
    }

    @Override
    public void onResultSaved() {
        if(this.mSaveBtn != null) {
            this.mSaveBtn.setText("已保存");
        }
    }

    @Override
    public void onFaceResult(BaseFaceScanBean faceBean) {
        // Scans are expected to deliver AgeCameraFaceBean here. The contour and roll angle become
        // a CommonFaceBean, the image scale fills both scale arguments, and the scale is kept for
        // rendering.
        AgeCameraFaceBean ageCameraFaceBean = (AgeCameraFaceBean)faceBean;
        imageScale = ageCameraFaceBean.getImgScale();
        this.faceBean = FaceBeanFactory.createCommonFace(ageCameraFaceBean.getFaceContour(), ageCameraFaceBean.getRoll_angle(), ageCameraFaceBean.getImgScale(), ageCameraFaceBean.getImgScale());
        this.renderResult();
    }

    @Override
    public void onFaceResult(CommonFaceBean commonFaceBean) {
        super.onFaceResult(commonFaceBean);
        faceBean = commonFaceBean;
        imageScale = 1;
        this.renderResult();
    }

    @Override
    public void startAnimation(boolean showAd) {
        // Runs from 0 to the seek bar maximum over 3 seconds. Each step sets progress, which runs
        // the seek bar listener and so does the cross-fade.
        this.animator = ValueAnimator.ofInt(0, this.seekBar.getMax());
        this.animator.setDuration(3000L);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = Integer.valueOf(animation.getAnimatedValue() + "").intValue();
                seekBar.setProgress(value);
            }
        });
        this.animator.start();
        // Hiding the mask and showing the buttons ends the ad-locked state set up in initViews.
        this.setViewVisible(this.mReportMaskLayout, false);
        this.setViewVisible(this.mShareBtn, true);
        this.setViewVisible(this.mSaveBtn, true);
        this.seekBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.seekBar, View.VISIBLE);
        this.ivHuman.setVisibility(View.VISIBLE);
        this.ivAnimal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd() {
        // Turning loading off also clears saveInProgress, which allows saving again.
        this.setLoading(false);
    }
}
