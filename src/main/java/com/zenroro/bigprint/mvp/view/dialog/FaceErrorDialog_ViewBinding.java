/*
 * Wires a FaceErrorDialog to its inflated layout through ButterKnife. The constructor finds the
 * title and the two button TextViews in the source view and stores them in the dialog's fields. It
 * also sends clicks on the left and right buttons to onLeftClick and onRightClick. unbind undoes
 * all of this and can run only once.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenroro.bigprint.R;

public class FaceErrorDialog_ViewBinding implements Unbinder {
  public FaceErrorDialog target;

  /**
   * Kept here as well as in the dialog's mTvLeft, so unbind can still remove the listener after it
   * has nulled the dialog's fields.
   */
  public View leftView;

  public View rightView;

  @UiThread
  public FaceErrorDialog_ViewBinding(FaceErrorDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws, quoting this description, if tv_left is missing from the layout, so
    // a bad layout fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onLeftClick'");
    target.mTvLeft = Utils.castView(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onRightClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceErrorDialog target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvLeft = null;
    target.mTvRight = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
