/*
 * Connects ShareDialog's five buttons to its handlers. operate_wechat and wechat_session call
 * onWechatSessionClick, operate_timeline and wechat_timeline call onWechatTimelineClick, and
 * cancel calls onCancelClick. No dialog fields are filled in; each view is held here only so
 * unbind can remove its listener, and unbind can run only once.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenroro.bigprint.R;

public class ShareDialog_ViewBinding implements Unbinder {
  public ShareDialog target;

  public View operateWechatView;

  public View wechatSessionView;

  public View operateTimelineView;

  public View wechatTimelineView;

  public View cancelView;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // All five ids are required, so a layout missing any of them fails in this constructor;
    // initView also relies on finding the two timeline ids.
    view = Utils.findRequiredView(source, R.id.operate_wechat, "method 'onWechatSessionClick'");
    operateWechatView = view;
    // Clicks go through ButterKnife's debouncing listener, so a quick second tap that arrives
    // before the first is handled is dropped instead of sharing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatSessionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_session, "method 'onWechatSessionClick'");
    wechatSessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatSessionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.operate_timeline, "method 'onWechatTimelineClick'");
    operateTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatTimelineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_timeline, "method 'onWechatTimelineClick'");
    wechatTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatTimelineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second call throw before it can touch the view fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    operateWechatView.setOnClickListener(null);
    operateWechatView = null;
    wechatSessionView.setOnClickListener(null);
    wechatSessionView = null;
    operateTimelineView.setOnClickListener(null);
    operateTimelineView = null;
    wechatTimelineView.setOnClickListener(null);
    wechatTimelineView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
