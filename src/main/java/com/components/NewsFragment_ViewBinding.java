/*
 * Stores the fragment's channel list and news container from the inflated layout in the fragment's
 * fields, and unbind clears them. Each lookup throws if its id is missing from the layout, and a
 * second unbind throws because the target has already been cleared.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsFragment_ViewBinding implements Unbinder {
  public NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.containerNews = Utils.findRequiredViewAsType(source, R.id.container_news, "field 'containerNews'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field set to null before the fields are cleared, so only the
    // first unbind does any work.
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.containerNews = null;
  }
}
