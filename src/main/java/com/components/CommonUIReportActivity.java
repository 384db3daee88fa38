/*
 * Shows one image as a before/after preview: the source file is decoded into an original layer,
 * and each chosen effect goes into a second layer that a seek bar cross-fades over it. initViews
 * builds two horizontal lists, categories on top and effect items below, and keeps them in step:
 * tapping a category scrolls the items to that section's start, and scrolling the items selects
 * the category holding the first visible item. Picking an item goes through applyCachedItem, which
 * reuses a path stored in pathCache under the item id; otherwise it calls the subclass's
 * applyItem, or shows the ad mask when needsAdForResult requires it. loadImage stores a loaded
 * path under selectedItemId before calling showEffectBitmap, and saving and page naming read
 * selectedPosition and selectedItemId, so those two must change together.
 */
package com.components;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.bigprint.bean.face.BaseFaceResultBean;

import defaultpackage.BaseItemAdapter;
import defaultpackage.BitmapLoader;
import defaultpackage.DelayedTask;
import defaultpackage.ImageItem;
import defaultpackage.SectionAdapter;
import defaultpackage.SelectableItemAdapter;
import defaultpackage.TypeSection;

import java.util.List;

/**
 * 通用的UI版报告基类：左右对比预览 + 风格选择 + 保存/广告处理
 */
public abstract class CommonUIReportActivity<T extends BaseFaceResultBean>
        extends BaseReportActivity<T> {

    // ========== UI 组件 ==========

    @BindView(2131296358)   public ImageView btnBack;
    @BindView(2131297808)   public TextView  tvTitle;
    @BindView(2131296365)   public ImageView btnSave;
    @BindView(2131296596)   public ImageView ivOriginal;        // 原图层
    @BindView(2131296578)   public ImageView ivEffect;          // 效果图层
    @BindView(2131297383)   public RecyclerView rvType;         // 类型列表
    @BindView(2131297384)   public RecyclerView rvTypeData;     // 类型详情列表
    @BindView(2131297242)   public ReportMaskLayout layoutMask; // 广告蒙版
    @BindView(2131297406)   public SeekBar   seekBarProgress;   // 效果动画进度
    @BindView(2131296588)   public LoadingLayout loadingLayout;

    // ========== Adapter ==========

    public SelectableItemAdapter dataAdapter;
    public SectionAdapter        typeAdapter;

    // ========== 状态 ==========

    public String imagePath;
    /**
     * Index into dataAdapter's list, read by onResultReady, the watch-ad task, getPageNameKey and
     * getResultBitmap, so it must stay within that list's bounds.
     */
    public int    selectedPosition;
    /**
     * -1 means no item yet; loadImage caches only when this is at least 0, and getPageNameKey
     * returns "default" while it is negative.
     */
    public int    selectedItemId = -1;
    /**
     * One-shot flag set just before a category tap scrolls the item list, so the scroll listener
     * skips the event that scroll causes instead of reselecting a category from it.
     */
    public boolean  scrollIgnored;
    /**
     * Made anew by each showEffectBitmap call that animates; cancelled when another item is picked
     * and in onDestroy.
     */
    public ObjectAnimator animator;
    /**
     * Holds watchAd's return value; while true, showEffectBitmap builds the animator but does not
     * start it, and onResume starts it and clears the flag.
     */
    public boolean  animationPending;
    /**
     * Maps item id to the path of its loaded effect image; created lazily on the first successful
     * load, so null means nothing is cached yet.
     */
    public SparseArray<String> pathCache;

    // ========== 模板方法（子类必须实现） ==========

    /** 结果页数据源 */
    public abstract List<ImageItem> getDataList();

    /** 顶部大类列表（风格分类） */
    public abstract List<TypeSection> getTypeList();

    /** 加载并应用指定 item 的效果 */
    public abstract void applyItem(ImageItem item);

    /** 是否需要播放效果动画 */
    public abstract boolean shouldAnimate();

    // ========== 首次结果处理 ==========

    @Override
    public void onResultReady() {
        // Goes through the cache check, so a result already loaded for the current item is shown
        // without calling applyItem again.
        applyCachedItem(dataAdapter.getData().get(selectedPosition));
    }

    // ========== SystemUI ==========

    @Override
    public void setupStatusBar() {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true).init();
    }

    // ========== 初始化 ==========

    @Override
    public void initViews() {
        super.initViews();
        tvTitle.setText(getIntentKey());

        // A path set before this call is kept; otherwise the first image of scanInfo is used, and
        // a null result makes showOriginalBitmap do nothing.
        imagePath = resolveImagePath();
        showOriginalBitmap();

        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar sb, int p, boolean u) {
                // Turns progress into a cross-fade whose two alphas always sum to 1; for example,
                // progress 30 of max 100 gives fraction 0.3, original alpha 0.7 and effect alpha
                // 0.3.
                float fraction = (float) p / sb.getMax();
                ivOriginal.setAlpha(1f - fraction);
                ivEffect.setAlpha(fraction);
            }
            @Override public void onStartTrackingTouch(SeekBar sb) { }
            @Override @Instrumented public void onStopTrackingTouch(SeekBar sb) {
                VdsAgent.onStopTrackingTouch(this, sb);
            }
        });

        List<TypeSection> typeList = getTypeList();
        if (typeList == null || typeList.isEmpty()) {
            rvType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rvType, View.GONE);
        } else {
            typeAdapter = new SectionAdapter(R.layout.common_layout_item_type_choose, typeList);
            typeAdapter.bindToRecyclerView(rvType);
            typeAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() { @Override
                public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                    List<TypeSection> types = typeAdapter.getData();
                    if (position < 0 || position >= types.size()) return;
                    typeAdapter.setSelectedPosition(position);
                    TypeSection sec = types.get(position);
                    // Set before scrolling so the onScrolled call this scroll triggers is
                    // swallowed.
                    scrollIgnored = true;
                    LinearLayoutManager manager = (LinearLayoutManager) rvTypeData.getLayoutManager();
                    // Puts the section's first item at the left edge of the item list.
                    manager.scrollToPositionWithOffset(sec.getStartPosition(), 0);
                }
            });
            rvType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }

        // Subclasses may override getInitialPosition to preselect an item.
        selectedPosition = getInitialPosition();
        List<ImageItem> dataList = getDataList();
        selectedItemId = dataList.get(selectedPosition).getId();

        if (dataList != null && !dataList.isEmpty()) {
            dataAdapter = new SelectableItemAdapter(R.layout.common_layout_item_type_samples, dataList, selectedPosition);
            dataAdapter.bindToRecyclerView(rvTypeData);
            dataAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() { @Override
                public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                    // selectedPosition holds the position in the data list, not a category index;
                    // re-tapping the current item does nothing.
                    if (selectedPosition == position) return;
                    List<ImageItem> items = dataAdapter.getData();
                    if (position < 0 || position >= items.size()) return;

                    // Hides save and stops any running cross-fade before switching, so the old
                    // effect is neither saved nor animated over the new choice.
                    btnSave.setVisibility(View.INVISIBLE);
                    if (animator != null) animator.cancel();
                    seekBarProgress.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(seekBarProgress, View.GONE);

                    selectedPosition = position;
                    dataAdapter.setSelectedPosition(position);

                    ImageItem item = dataAdapter.getData().get(position);
                    selectedItemId = item.getId();
                    // Resets to the original layer, with effect alpha 0, until the new effect
                    // arrives.
                    showOriginalBitmap();

                    // The original item has no effect to load, so only the mask is hidden and the
                    // save button stays hidden.
                    if (item.isOriginal()) {
                        layoutMask.setVisibility(View.GONE);
                    } else {
                        applyCachedItem(item);
                    }
                }
            });
            rvTypeData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvTypeData.addOnScrollListener(new RecyclerView.OnScrollListener() { @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (scrollIgnored) { scrollIgnored = false; return; }
                    if (rvType == null || rvTypeData == null) return;
                    if (recyclerView.getChildCount() <= 0) return;

                    // 根据第一个可见项同步选中顶部分类
                    try {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                        // The leftmost child's adapter position is the index of the first visible
                        // item.
                        int pos = lp.getViewAdapterPosition();
                        List<TypeSection> types = typeAdapter.getData();
                        int idx = 0;
                        for (int i = 0; i < types.size(); i++) {
                            TypeSection sec = types.get(i);
                            // Picks the first section whose last index (start + count - 1) is at
                            // or after pos; with sections (start 0, count 4) and (start 4, count
                            // 3), pos 5 fails 5 <= 3 and matches 5 <= 6, so idx is 1; if none
                            // matches, idx stays 0.
                            if (pos <= sec.getStartPosition() + sec.getCount() - 1) { idx = i; break; }
                        }
                        // An exception here, including a null typeAdapter when no categories were
                        // given, is caught below and leaves the category selection as it was.
                        typeAdapter.setSelectedPosition(idx);
                    } catch (Exception e) { return; }
                }
            });
            ((LinearLayoutManager) rvTypeData.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 0);
        }

        // The mask receives page info and the original file, decoded again, as its blur bitmap.
        layoutMask.setPageInfo(fromPage, getFunctionItem());
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        layoutMask.setBlurBitmap(originalBitmap);
        layoutMask.setWatchAdBtnOnClickListener(new View.OnClickListener() {
            @Override @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // watchAd's result goes into animationPending, so the effect animation waits for
                // onResume.
                animationPending = watchAd(new DelayedTask(1) {
                    @Override public void run() {
                        showLoading();
                        // Reads selectedPosition when the task runs, not when the button was
                        // tapped.
                        applyItem(dataAdapter.getData().get(selectedPosition));
                    }
                });
            }
        });

        // 首次触发：无需广告或已解锁 → 直接加载；否则显示蒙版
        if (!needsAdForResult(dataAdapter.getData().get(selectedPosition).getId())
                || dataAdapter.getData().get(selectedPosition).isUnlocked()) {
            // Same rule as applyCachedItem but without the cache lookup.
            showLoading();
            applyItem(dataAdapter.getData().get(selectedPosition));
        } else {
            layoutMask.setVisibility(View.VISIBLE);
        }
    }

    public String resolveImagePath() {
        if (!TextUtils.isEmpty(imagePath)) return imagePath;
        if (scanInfo != null) return scanInfo.getImgList().get(0);
        return null;
    }

    public final void showOriginalBitmap() {
        // Without a path or a decodable file, both layers are left as they are.
        if (TextUtils.isEmpty(imagePath)) return;
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        if (originalBitmap == null) return;
        // Effect layer hidden so only the original shows until showEffectBitmap runs.
        ivEffect.setAlpha(0f);
        ivOriginal.setImageBitmap(originalBitmap);
        ivOriginal.setAlpha(1f);
    }

    // ========== 图片加载 ==========

    public void loadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path shows a failure toast and displays nothing.
            showToast(getString(R.string.common_report_tip_change_failed));
            return;
        }
        Bitmap bitmap = BitmapLoader.load(path);
        // Caches only a path whose bitmap loaded and only under a real item id; the bitmap is
        // passed on even when null.
        if (bitmap != null && selectedItemId >= 0) {
            if (pathCache == null) pathCache = new SparseArray<>();
            pathCache.put(selectedItemId, path);
        }
        showEffectBitmap(bitmap);
    }

    // ========== 效果图展示 + 动画 ==========

    public final void showEffectBitmap(Bitmap bitmap) {
        hideLoading();
        layoutMask.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        // Once an effect is shown, the save button is shown with the share icon.
        btnSave.setImageResource(R.drawable.main_ic_share_2);
        ivEffect.setImageBitmap(bitmap);

        if (shouldAnimate()) {
            seekBarProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(seekBarProgress, View.VISIBLE);
            // Animating the seek bar's "progress" property drives the listener's cross-fade from
            // original to effect over 3000 ms.
            animator = ObjectAnimator.ofInt(seekBarProgress, "progress",
                    0, seekBarProgress.getMax());
            animator.setDuration(3000);
            // While an ad flow is pending, the animator is left for onResume to start.
            if (!animationPending) animator.start();
        } else {
            seekBarProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(seekBarProgress, View.GONE);
            // Without animation the effect is shown at full opacity over the original.
            ivEffect.setAlpha(1f);
        }
    }

    public final void applyCachedItem(ImageItem item) {
        if (pathCache != null) {
            // A cached hit skips the ad check and applyItem, so an effect loaded once stays
            // viewable when picked again.
            String cachedPath = pathCache.get(item.getId());
            if (!TextUtils.isEmpty(cachedPath)) {
                Bitmap bitmap = BitmapLoader.load(cachedPath);
                showEffectBitmap(bitmap);
                return;
            }
        }
        // Loads when no ad is needed or the item is already unlocked; otherwise the mask is shown.
        if (!needsAdForResult(item.getId()) || item.isUnlocked()) {
            showLoading();
            applyItem(item);
        } else {
            layoutMask.setVisibility(View.VISIBLE);
        }
    }

    // ========== 加载状态 ==========

    @Override
    public void hideLoading() {
        // Checks visibility first so the VdsAgent call is made only on an actual change.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loadingLayout, View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loadingLayout, View.VISIBLE);
        }
    }

    @Override
    public void onResultSaved() {
        // A finished save goes straight to sharing.
        shareResult();
    }

    @Override
    public void shareResult() {
        super.shareResult();
    }

    // ========== 生命周期 ==========

    @Override
    public int getLayoutId() { return R.layout.common_report_ui_activity; }

    /**
     * Default is the first item.
     */
    public int getInitialPosition() { return 0; }

    @Override public void onResume() {
        super.onResume();
        // Starts the animation held back during the ad flow once the activity resumes.
        if (animationPending && animator != null) {
            animationPending = false;
            animator.start();
        }
    }

    @Override public void onDestroy() {
        // Cancelled before super.onDestroy so the animator stops driving the seek bar.
        if (animator != null) animator.cancel();
        super.onDestroy();
    }

    @OnClick(2131296365)
    public void onSaveClick() {
        saveResult();
    }

    @Override
    public String getPageNameKey() {
        // Null until initViews has made the data: the ad plug-ins ask for it while they are made.
        if (dataAdapter == null) return null;
        // Returns "original" for the unaltered image, else the item id, or "default" while the id
        // is -1.
        ImageItem item = dataAdapter.getData().get(selectedPosition);
        if (item.isOriginal()) return "original";
        return selectedItemId >= 0 ? String.valueOf(selectedItemId) : "default";
    }

    @Override
    public Bitmap getResultBitmap() {
        ImageItem item = dataAdapter.getData().get(selectedPosition);
        // The original item yields the decoded source; other items only a cached path under
        // selectedItemId, else null.
        if (item.isOriginal()) return BitmapFactory.decodeFile(imagePath);
        if (pathCache != null) {
            String path = pathCache.get(selectedItemId);
            if (!TextUtils.isEmpty(path)) {
                return BitmapLoader.load(path);
            }
        }
        return null;
    }

    // ========== 其他 ==========

    /** 刷新数据列表 */
    public void refreshDataAdapter() {
        if (dataAdapter != null) dataAdapter.notifyDataSetChanged();
    }

    public int getSelectedItemId() { return selectedItemId; }
}
