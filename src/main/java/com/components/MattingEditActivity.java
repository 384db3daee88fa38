/*
 * initViews fills the background list for the car category, previews the requested background, and
 * segments the photo off the main thread, placing the cutout as a layer in mElementContainerView
 * while mLoadingView covers the page. Tabs refill backgrounds from their category's asset folder,
 * and a tapped thumbnail replaces the preview. onApplyClick draws mContentLayout into a bitmap,
 * saves it and offers sharing; onDestroy disposes the segmentation.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import defaultpackage.PortraitSegmenter;
import defaultpackage.ShareHelper;
import defaultpackage.StoragePaths;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Matting (background swap): the picked photo is an element over a background from one of four
 * categories (shipped in assets/matting/<category>/); apply saves the composition as a JPEG and
 * opens the share dialog.
 */
public class MattingEditActivity extends BaseMvpActivity {
    /**
     * The index order matches the tab order in selectTab, which uses a tab's position to pick the
     * asset folder; for example, the second tab lists matting/landscape.
     */
    public static final String[] CATEGORIES = {"car", "landscape", "nature", "zhufu"};

    public ImageView mIvPreview;
    public ImageView mIvCover;
    public RecyclerView mRecyclerView;
    public RuleLineElementContainerView mElementContainerView;
    public View mLoadingView;
    public FrameLayout mContentLayout;
    public TextView mTvCar;
    public View mIndicatorCar;
    public TextView mTvLandscape;
    public View mIndicatorLandscape;
    public TextView mTvNature;
    public View mIndicatorNature;
    public TextView mTvZhufu;
    public View mIndicatorZhufu;
    public View mLlBgType;
    public ImageView mIvApply;
    public final List<String> backgrounds = new ArrayList<>();
    public int category = -1;
    public Disposable segmentDisposable;

    public static void start(Activity activity, String imagePath, int index, String from, boolean lockFun) {
        Intent intent = new Intent(activity, MattingEditActivity.class);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_IMG_PATH", imagePath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting_edit;
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new BackgroundAdapter());
        // Selecting the first tab fills backgrounds before the intent index is read, so the index
        // counts within the car category.
        selectTab(mTvCar);
        // the background the caller chose (the home tile's index) is shown first
        int index = getIntent().getIntExtra("extra_index", 0);
        // With five car images, index 3 shows the fourth; index 7 leaves the first background that
        // selectTab already previewed.
        if (index < backgrounds.size()) {
            mIvPreview.setImageBitmap(loadBackground(backgrounds.get(index)));
        }
        mLoadingView.setVisibility(View.VISIBLE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Segmentation runs on a decode at half width and half height, a quarter of the pixels: a
        // 4000x3000 photo arrives as 2000x1500.
        options.inSampleSize = 2;
        // Of the Maybe's three outcomes, a cutout becomes a selectable layer, while an error or an
        // empty result shows the no-person toast; doFinally hides the loading view in each case.
        String path = getIntent().getStringExtra("EXTRA_IMG_PATH");
        // the person cut out of the photo is the element; a photo with nobody in it places none
        segmentDisposable = Maybe.fromCallable(() -> PortraitSegmenter.segment(BitmapFactory.decodeFile(path, options)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mLoadingView.setVisibility(View.GONE))
                .subscribe(cutout -> mElementContainerView.addBitmapLayer(cutout, 0, true, null),
                        error -> showToast(getString(R.string.matting_no_person)),
                        () -> showToast(getString(R.string.matting_no_person)));
    }

    public Bitmap loadBackground(String path) {
        // try-with-resources closes the asset stream. An asset that cannot be opened returns null,
        // and setImageBitmap(null) then leaves the view empty.
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void selectTab(View view) {
        TextView[] tabs = {mTvCar, mTvLandscape, mTvNature, mTvZhufu};
        View[] indicators = {mIndicatorCar, mIndicatorLandscape, mIndicatorNature, mIndicatorZhufu};
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = tabs[i] == view;
            // The selected tab gets the first colour and a visible indicator. The others get the
            // second colour, and INVISIBLE keeps their indicators' space.
            tabs[i].setTextColor(selected ? Color.parseColor("#FF5462") : Color.parseColor("#81888F"));
            indicators[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (selected) {
                category = i;
            }
        }
        // The list is rebuilt from scratch. If listing the folder fails, the exception text is
        // shown, the list stays empty and the previous preview stays up.
        backgrounds.clear();
        try {
            for (String name : getAssets().list("matting/" + CATEGORIES[category])) {
                backgrounds.add("matting/" + CATEGORIES[category] + "/" + name);
            }
        } catch (IOException e) {
            showToast(e.toString());
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        if (!backgrounds.isEmpty()) {
            mIvPreview.setImageBitmap(loadBackground(backgrounds.get(0)));
        }
    }

    public void onApplyClick(View view) {
        mLoadingView.setVisibility(View.VISIBLE);
        mElementContainerView.deselect();
        // The bitmap takes the layout's current size in pixels and receives what mContentLayout
        // and its children draw.
        Bitmap bitmap = Bitmap.createBitmap(mContentLayout.getWidth(), mContentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mContentLayout.draw(new Canvas(bitmap));
        String dir = StoragePaths.getSaveDir();
        String path = dir + File.separator + ShareHelper.formatTime(System.currentTimeMillis()) + ".jpg";
        ShareHelper.saveBitmap(this, bitmap, dir, path, (savedPath, uri, code) -> {
            mLoadingView.setVisibility(View.GONE);
            // A code of 0 counts as success; the same in-memory bitmap is then handed to the share
            // dialog under the tag matting.
            if (code == 0) {
                showToast(getString(R.string.fd_save_success));
                ShareDialog.showBitmapShare(this, bitmap, "matting");
            } else {
                showToast(getString(R.string.fd_save_error));
            }
        });
    }

    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending segmentation from calling back into the
        // views after the page is gone. The field is null only if initViews did not reach the
        // subscription.
        if (segmentDisposable != null) {
            segmentDisposable.dispose();
        }
        super.onDestroy();
    }

    /** The backgrounds of the selected category; a tap puts one under the element. */
    public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Thumbnails are 64dp squares, for example 192 pixels at a density of 3.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = backgrounds.get(position);
            ((ImageView) holder.itemView).setImageBitmap(loadBackground(path));
            // Tapping a thumbnail changes only the preview; the element layer stays where it is.
            holder.itemView.setOnClickListener(v -> mIvPreview.setImageBitmap(loadBackground(path)));
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }
    }
}
