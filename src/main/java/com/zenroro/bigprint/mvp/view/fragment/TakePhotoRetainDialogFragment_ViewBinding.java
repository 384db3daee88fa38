/*
 * Attaches TakePhotoRetainDialogFragment's quit and continue buttons to its onBtnClick handler
 * through ButterKnife. Debouncing listeners drop rapid repeat taps, and unbind detaches them.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenroro.bigprint.R;

public class TakePhotoRetainDialogFragment_ViewBinding implements Unbinder {
  public TakePhotoRetainDialogFragment target;

  /**
   * Holds the quit button, and the next field the continue button, so unbind can remove their
   * listeners.
   */
  public View view2131297749;

  public View view2131297759;

  @UiThread
  public TakePhotoRetainDialogFragment_ViewBinding(final TakePhotoRetainDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onBtnClick'");
    view2131297749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onBtnClick'");
    view2131297759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoRetainDialogFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297749.setOnClickListener(null);
    view2131297749 = null;
    view2131297759.setOnClickListener(null);
    view2131297759 = null;
  }
}
