/*
 * Connects a MattingEditActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id in the source view and stores it in the activity's fields,
 * casting where a specific type is needed. It also attaches click listeners that call the
 * activity's selectTab, onApplyClick and onBackClick. The views that receive listeners are also
 * kept in this binding's own fields so that unbind can detach them. unbind clears both the fields
 * and the listeners, and a second unbind call throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MattingEditActivity_ViewBinding implements Unbinder {
  public MattingEditActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove the click listener that the
   * constructor attached to that view.
   */
  public View carTabView;

  public View landscapeTabView;

  public View natureTabView;

  public View zhufuTabView;

  public View applyView;

  public View backView;

  @UiThread
  public MattingEditActivity_ViewBinding(final MattingEditActivity target, View source) {
    this.target = target;

    // Reused for every view that is both stored in a field and given a listener, so the id lookup
    // happens once per view.
    View view;
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvPreview'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mElementContainerView = Utils.findRequiredViewAsType(source, R.id.element_view, "field 'mElementContainerView'", RuleLineElementContainerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    // The description names both the field and the method, so the error for a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.tv_car, "field 'mTvCar' and method 'selectTab'");
    // castView checks that the view already found is a TextView; it does not look the view up
    // again.
    target.mTvCar = Utils.castView(view, R.id.tv_car, "field 'mTvCar'", TextView.class);
    carTabView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so one quick double tap
    // produces a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four tabs call the same selectTab and pass the clicked view, so selectTab has to
        // tell the tabs apart by that argument.
        target.selectTab(p0);
      }
    });
    target.mIndicatorCar = Utils.findRequiredView(source, R.id.indicator_car, "field 'mIndicatorCar'");
    view = Utils.findRequiredView(source, R.id.tv_landscape, "field 'mTvLandscape' and method 'selectTab'");
    target.mTvLandscape = Utils.castView(view, R.id.tv_landscape, "field 'mTvLandscape'", TextView.class);
    landscapeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    target.mIndicatorLandscape = Utils.findRequiredView(source, R.id.indicator_landscape, "field 'mIndicatorLandscape'");
    view = Utils.findRequiredView(source, R.id.tv_nature, "field 'mTvNature' and method 'selectTab'");
    target.mTvNature = Utils.castView(view, R.id.tv_nature, "field 'mTvNature'", TextView.class);
    natureTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhufu, "field 'mTvZhufu' and method 'selectTab'");
    target.mTvZhufu = Utils.castView(view, R.id.tv_zhufu, "field 'mTvZhufu'", TextView.class);
    zhufuTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    target.mIndicatorZhufu = Utils.findRequiredView(source, R.id.indicator_zhufu, "field 'mIndicatorZhufu'");
    target.mIndicatorNature = Utils.findRequiredView(source, R.id.indicator_nature, "field 'mIndicatorNature'");
    target.mLlBgType = Utils.findRequiredView(source, R.id.ll_bg_type, "field 'mLlBgType'");
    view = Utils.findRequiredView(source, R.id.iv_apply, "field 'mIvApply' and method 'onApplyClick'");
    target.mIvApply = Utils.castView(view, R.id.iv_apply, "field 'mIvApply'", ImageView.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick(p0);
      }
    });
    // The back button is not stored in any activity field; backView is the only reference to it,
    // and it exists so the listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onBackClick takes no argument, so the clicked view is dropped here.
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and then the field is set to null, so a second unbind hits
    // the check below and throws instead of clearing again.
    MattingEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases its references to views from the old layout.
    target.mIvPreview = null;
    target.mIvCover = null;
    target.mRecyclerView = null;
    target.mElementContainerView = null;
    target.mLoadingView = null;
    target.mContentLayout = null;
    target.mTvCar = null;
    target.mIndicatorCar = null;
    target.mTvLandscape = null;
    target.mIndicatorLandscape = null;
    target.mTvNature = null;
    target.mTvZhufu = null;
    target.mIndicatorZhufu = null;
    target.mIndicatorNature = null;
    target.mLlBgType = null;
    target.mIvApply = null;

    // The anonymous listeners capture the activity, so they are detached here; otherwise the views
    // would still hold the activity after unbind.
    carTabView.setOnClickListener(null);
    carTabView = null;
    landscapeTabView.setOnClickListener(null);
    landscapeTabView = null;
    natureTabView.setOnClickListener(null);
    natureTabView = null;
    zhufuTabView.setOnClickListener(null);
    zhufuTabView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
