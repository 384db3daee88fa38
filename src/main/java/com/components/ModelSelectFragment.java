/*
 * Shows a two-column grid of model images and passes a tapped model to the host
 * PhotoSelectActivity. addDataSource creates the ModelDataSource, and initView later reads the
 * model list from it, so addDataSource must run before initView. Each grid cell shows the model's
 * image resource. A click turns that resource id into an android.resource URI and passes the URI,
 * the id and the position to selectPhoto.
 */
package com.components;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.framework.BaseMvpFragment;
import com.zenroro.bigprint.bean.ModelBean;
import com.zenroro.bigprint.image.model.ThumbnailBean;

import defaultpackage.BaseItem;
import defaultpackage.BaseItemAdapter;
import defaultpackage.BaseViewHolder;
import defaultpackage.ModelDataSource;
import defaultpackage.ModelView;

import java.util.List;

public class ModelSelectFragment extends BaseMvpFragment implements ModelView {

  public ModelDataSource modelDataSource;
  @BindView(R.id.rcv_model)
  public RecyclerView mRecyclerView;

  public List<ModelBean> models;

  public static BaseMvpFragment newInstance() {
    return new ModelSelectFragment();
  }

  @Override
  public void initImmersionBar() {
    ImmersionBar.with(getActivity())
        .statusBarDarkFont(true)
        .init();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_model_select;
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView(View view) {
    // The list is read once, and the click handler indexes this same list, so a click position
    // always matches the item displayed.
    models = modelDataSource.getModels();
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    BaseItemAdapter<ModelBean, BaseViewHolder> modelAdapter =
        new BaseItemAdapter<ModelBean, BaseViewHolder>(R.layout.item_model_select, models) {
          @Override
          public void convert(@NonNull BaseViewHolder helper, ModelBean item) {
            helper.setImageResource(R
                .id.iv_preview, item.getResId());
          }
        };

    // Clicks do nothing when the fragment is hosted by any activity other than
    // PhotoSelectActivity.
    modelAdapter.setOnItemClickListener((adapter, view1, position) -> {
      FragmentActivity activity = getActivity();
      if (activity instanceof PhotoSelectActivity) {
        ModelBean modelBean = models.get(position);
        Resources r = getResources();
        Uri uri =
            Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(
                modelBean.getResId()) + '/' +
                r.getResourceTypeName(modelBean.getResId()) + '/' +
                r.getResourceEntryName(modelBean.getResId()));
        ((PhotoSelectActivity) activity).selectPhoto(uri, modelBean.getResId(), position);
      }
    });


    mRecyclerView.setAdapter(modelAdapter);
  }

  @Override
  public void initListener(View view) {

  }

  @Override
  public void addDataSource(List<BaseItem> dataSources) {
    // The source is created here and added to the caller's list; the field stays null until this
    // runs.
    modelDataSource = new ModelDataSource(getContext());
    dataSources.add(modelDataSource);
  }

  @Override
  public void showThumbnails(List<ThumbnailBean> data) {

  }
}
