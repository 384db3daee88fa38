/*
 * Looks up each view of EmotionEditActivity's layout in the source, casts it and stores it in the
 * activity's fields, then attaches debounced click listeners for apply, the two tabs and back. The
 * four clickable views are also kept here, because unbind needs them to detach their listeners
 * after it has cleared the activity's fields; a second unbind throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.bigprint.freestyle.FreeStyleContainerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Binds the views of EmotionEditActivity and routes their clicks to it. */
public class EmotionEditActivity_ViewBinding implements Unbinder {
  public EmotionEditActivity target;

  public View applyView;

  public View tab1View;

  public View tab2View;

  public View backView;

  @UiThread
  public EmotionEditActivity_ViewBinding(final EmotionEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is absent from the
    // layout or the view has another class, so a layout change breaks at bind time rather than
    // later.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingView'", LoadingLayout.class);
    target.mRvModels = Utils.findRequiredViewAsType(source, R.id.rv_models, "field 'mRvModels'", RecyclerView.class);
    target.mFreeStyleLayout = Utils.findRequiredViewAsType(source, R.id.fl_main_content, "field 'mFreeStyleLayout'", FreeStyleContainerView.class);
    // tv_apply is both a field and a click target, so it is found once as a plain View and then
    // cast, and that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mIvApply' and method 'onApplyImg'");
    target.mIvApply = Utils.castView(view, R.id.tv_apply, "field 'mIvApply'", ImageView.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyImg();
      }
    });
    target.mLayoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'mLayoutMask'", ReportMaskLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'mTvTab1' and method 'onTabClick'");
    target.mTvTab1 = Utils.castView(view, R.id.tv_tab1, "field 'mTvTab1'", TextView.class);
    tab1View = view;
    // Both tabs call onTabClick with the clicked view, which is how the activity can tell tab1
    // from tab2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'mTvTab2' and method 'onTabClick'");
    target.mTvTab2 = Utils.castView(view, R.id.tv_tab2, "field 'mTvTab2'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    target.mAdContainerView = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainerView'", CardView.class);
    // Back has no field in the activity; backView exists only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRvModels = null;
    target.mFreeStyleLayout = null;
    target.mIvApply = null;
    target.mLayoutMask = null;
    target.mTvTab1 = null;
    target.mTvTab2 = null;
    target.mAdContainerView = null;

    // Each anonymous listener holds the final target parameter, so removing the listeners is what
    // stops these views from referencing the activity.
    applyView.setOnClickListener(null);
    applyView = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
