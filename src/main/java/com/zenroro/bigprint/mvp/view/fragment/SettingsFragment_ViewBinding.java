/*
 * Connects SettingsFragment's six view fields to the matching views in its layout through
 * ButterKnife, and clears them again in unbind. Unlike the other bindings here it attaches no
 * click listeners, since SettingsFragment sets its own in initView.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.components.LoadingLayout;
import com.zenroro.bigprint.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes the binding fail at
    // once instead of leaving a null field.
    target.settingsCache = Utils.findRequiredViewAsType(source, R.id.settings_cache, "field 'settingsCache'", RelativeLayout.class);
    target.settingsAbout = Utils.findRequiredViewAsType(source, R.id.settings_about, "field 'settingsAbout'", RelativeLayout.class);
    target.settingsFeedback = Utils.findRequiredViewAsType(source, R.id.settings_feedback, "field 'settingsFeedback'", RelativeLayout.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
    target.tvValueCache = Utils.findRequiredViewAsType(source, R.id.tv_value_cache, "field 'tvValueCache'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets refreshData see a null tvValueCache and skip its update after
    // unbinding.
    target.settingsCache = null;
    target.settingsAbout = null;
    target.settingsFeedback = null;
    target.flAdContainer = null;
    target.tvValueCache = null;
    target.mLoadingView = null;
  }
}
