/*
 * Wires a ResultPageRetainFragment to its layout through ButterKnife. The constructor looks up the
 * hint text and the quit and continue buttons inside the source view. It routes both button clicks
 * to the same onBtnClick handler, which tells them apart by view id. unbind reverses that work and
 * may run only once.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenroro.bigprint.R;

public class ResultPageRetainFragment_ViewBinding implements Unbinder {
  public ResultPageRetainFragment target;

  /**
   * Kept so unbind can remove the quit button's listener; the field below does the same for the
   * continue button.
   */
  public View view2131297749;

  public View view2131297759;

  @UiThread
  public ResultPageRetainFragment_ViewBinding(final ResultPageRetainFragment target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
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
    ResultPageRetainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;

    view2131297749.setOnClickListener(null);
    view2131297749 = null;
    view2131297759.setOnClickListener(null);
    view2131297759 = null;
  }
}
