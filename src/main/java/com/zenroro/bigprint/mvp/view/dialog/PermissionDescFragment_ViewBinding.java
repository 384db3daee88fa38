/*
 * Binds the tvOk and tvCancel views of a PermissionDescFragment so that both pass their clicks,
 * with the clicked view, to the fragment's one onViewClicked handler. That handler tells the
 * buttons apart by id. unbind removes both listeners and can run only once.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenroro.bigprint.R;

public class PermissionDescFragment_ViewBinding implements Unbinder {
  public PermissionDescFragment target;

  public View okView;

  public View cancelView;

  @UiThread
  public PermissionDescFragment_ViewBinding(final PermissionDescFragment target, View source) {
    this.target = target;

    View view;
    // Only a click handler is bound, so the view is stored in okView for unbind rather than in a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.tvOk, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
