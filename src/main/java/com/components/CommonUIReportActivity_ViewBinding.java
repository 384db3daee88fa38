/*
 * Binds the activity's views by id, wires the save button to onSaveClick, and releases them again
 * in unbind. The constructor looks up each required view in source, casts it and assigns it to the
 * matching field of target, keeping the save view so unbind can clear its listener. unbind may run
 * only once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonUIReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Null after unbind, which marks the binding as released.
   */
  public CommonUIReportActivity target;

  /**
   * Kept so unbind can remove the click listener it sets.
   */
  public View viewSave;

  @UiThread
  public CommonUIReportActivity_ViewBinding(final CommonUIReportActivity target, View source) {
    // The parent binding sets up its own views first.
    super(target, source);

    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // Looked up as a plain View because it serves both as the btnSave field and as the source of
    // onSaveClick.
    View view = Utils.findRequiredView(source, R.id.right_img, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = Utils.castView(view, R.id.right_img, "field 'btnSave'", ImageView.class);
    viewSave = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a fast double tap calls
    // onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.ivOriginal = Utils.findRequiredViewAsType(source, R.id.common_iv_original, "field 'ivOriginal'", ImageView.class);
    target.ivEffect = Utils.findRequiredViewAsType(source, R.id.common_iv_effect, "field 'ivEffect'", ImageView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.common_rv_type, "field 'rvType'", RecyclerView.class);
    target.rvTypeData = Utils.findRequiredViewAsType(source, R.id.common_rv_type_data, "field 'rvTypeData'", RecyclerView.class);
    target.layoutMask = Utils.findRequiredViewAsType(source, R.id.common_layout_mask, "field 'layoutMask'", ReportMaskLayout.class);
    target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.common_seekBar_progress, "field 'seekBarProgress'", SeekBar.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    CommonUIReportActivity target = this.target;
    // A repeated unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnSave = null;
    target.ivOriginal = null;
    target.ivEffect = null;
    target.rvType = null;
    target.rvTypeData = null;
    target.layoutMask = null;
    target.seekBarProgress = null;
    target.loadingLayout = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    // The parent unbinds last, after this class's fields and listener are cleared.
    super.unbind();
  }
}
