/*
 * The constructor sets the dialog's mask field and attaches debounced click listeners to the two
 * buttons. It keeps the button views so that unbind can detach them, and unbind may run only once.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenroro.bigprint.R;

/**
 * Binds the mask image and routes the watch-ad and try buttons to UnlockFunDialog's click
 * handlers.
 */
public class UnlockFunDialog_ViewBinding implements Unbinder {
  public UnlockFunDialog target;

  public View watchAdvView;

  public View okView;

  @UiThread
  public UnlockFunDialog_ViewBinding(final UnlockFunDialog target, View source) {
    this.target = target;

    View view;
    // Throws if iv_mask is missing or is not an ImageView; the quoted text names the field in that
    // error.
    target.mIvMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mIvMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_watch_adv, "method 'onSureClick'");
    watchAdvView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a fast
    // double tap runs onSureClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
    // The tvOk view calls onCloseClick.
    view = Utils.findRequiredView(source, R.id.tvOk, "method 'onCloseClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockFunDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMask = null;

    // Listeners are removed so the button views no longer hold the dialog.
    watchAdvView.setOnClickListener(null);
    watchAdvView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
