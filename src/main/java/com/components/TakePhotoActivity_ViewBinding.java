/*
 * The constructor finds each view in source by id, casts it to its field's type and stores it on
 * the target activity; nine of them also get a debouncing listener that forwards the clicked view
 * to target.onViewClick. Each clickable view is also kept here, so unbind can detach its listener
 * after the target's fields are cleared. unbind nulls every field it set on the target and every
 * listener it added, and may run only once per binding.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the camera page's views and routes the nine clickable ones to onViewClick; unbind()
 * reverses every assignment made in the constructor.
 */
public class TakePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a second unbind finds null and throws.
   */
  public TakePhotoActivity target;
  /**
   * Kept only for unbind, which removes this view's listener through it after the target's own
   * field has been nulled.
   */
  public View btnBackView;
  public View btnFlashView;
  public View galleryView;
  public View btnReverseCameraView;
  public View btnTakePhotoView;
  public View ivEmpowerCameraImageView;
  public View previewCameraView;
  public View tvSigleView;
  public View tvGroupView;

  @UiThread
  public TakePhotoActivity_ViewBinding(final TakePhotoActivity target, View source) {
    this.target = target;

    View view;
    // The description text is used only in the error message, naming the field and method that
    // needed this view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled on the main thread, so a quick double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine sources call the same method; the clicked view passed on is the only thing that
        // tells them apart.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'mBtnFlash' and method 'onViewClick'");
    target.mBtnFlash = Utils.castView(view, R.id.btn_flash, "field 'mBtnFlash'", ImageView.class);
    btnFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery, "field 'mBtnGallery' and method 'onViewClick'");
    target.mBtnGallery = Utils.castView(view, R.id.gallery, "field 'mBtnGallery'", ImageView.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reverse_camera, "field 'mBtnReverseCamera' and method 'onViewClick'");
    target.mBtnReverseCamera = Utils.castView(view, R.id.btn_reverse_camera, "field 'mBtnReverseCamera'", ImageView.class);
    btnReverseCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'mBtnTakePhoto' and method 'onViewClick'");
    target.mBtnTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'mBtnTakePhoto'", ImageView.class);
    btnTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_empowerCamera_image, "field 'ivLstPhoto' and method 'onViewClick'");
    // The last-photo thumbnail is cast to the rounded image view, so a plain ImageView under this
    // id would throw here.
    target.ivLstPhoto = Utils.castView(view, R.id.iv_empowerCamera_image, "field 'ivLstPhoto'", RoundSketchImageView.class);
    ivEmpowerCameraImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views with no click handler are only found and cast; undoing them needs nothing beyond
    // nulling the field.
    target.mIvLastTips = Utils.findRequiredViewAsType(source, R.id.iv_last_tips, "field 'mIvLastTips'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mTvUserTxt = Utils.findRequiredViewAsType(source, R.id.tv_userText_jf, "field 'mTvUserTxt'", TextView.class);
    target.mCameraBg = Utils.findRequiredView(source, R.id.camera_bg, "field 'mCameraBg'");
    view = Utils.findRequiredView(source, R.id.preview_camera, "field 'mCameraPreview' and method 'onViewClick'");
    // The camera preview surface is itself one of the nine click sources.
    target.mCameraPreview = Utils.castView(view, R.id.preview_camera, "field 'mCameraPreview'", TextureView.class);
    previewCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mDashedCross = Utils.findRequiredViewAsType(source, R.id.iv_dashed_cross, "field 'mDashedCross'", ImageView.class);
    target.mIvTakeGuide = Utils.findRequiredViewAsType(source, R.id.iv_take_guide, "field 'mIvTakeGuide'", ImageView.class);
    target.mFrameLightTip = Utils.findRequiredViewAsType(source, R.id.tv_light_tip, "field 'mFrameLightTip'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.iv_face_mask, "field 'mMaskView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sigle, "field 'tvSigle' and method 'onViewClick'");
    target.tvSigle = Utils.castView(view, R.id.tv_sigle, "field 'tvSigle'", TextView.class);
    tvSigleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'onViewClick'");
    target.tvGroup = Utils.castView(view, R.id.tv_group, "field 'tvGroup'", TextView.class);
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These lookups return plain View with no cast, so any view type under these ids binds.
    target.groupLine = Utils.findRequiredView(source, R.id.group_line, "field 'groupLine'");
    target.singleLine = Utils.findRequiredView(source, R.id.single_line, "field 'singleLine'");
    target.containerGroup = Utils.findRequiredView(source, R.id.container_group, "field 'containerGroup'");
    target.containerLine = Utils.findRequiredView(source, R.id.container_line, "field 'containerLine'");
    target.mLayoutFaceScan = Utils.findRequiredViewAsType(source, R.id.layout_face_scan, "field 'mLayoutFaceScan'", RelativeLayout.class);
    target.mLayoutFaceScanRight = Utils.findRequiredViewAsType(source, R.id.layout_face_scan_right, "field 'mLayoutFaceScanRight'", RelativeLayout.class);
    target.mLayoutFaceScanLeft = Utils.findRequiredViewAsType(source, R.id.layout_face_scan_left, "field 'mLayoutFaceScanLeft'", RelativeLayout.class);
    target.mLayoutFaceScanTop = Utils.findRequiredViewAsType(source, R.id.layout_face_scan_top, "field 'mLayoutFaceScanTop'", RelativeLayout.class);
    target.topPannel = Utils.findRequiredView(source, R.id.top_pannel, "field 'topPannel'");
    target.mPureMask = Utils.findRequiredView(source, R.id.pure_mask, "field 'mPureMask'");
    target.seekBarBeauty = Utils.findRequiredViewAsType(source, R.id.seek_bar_beauty, "field 'seekBarBeauty'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first because the field is cleared before the target's fields are reset.
    TakePhotoActivity target = this.target;
    // A second call, or a call after clearing, fails here instead of touching an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity's view tree be freed even while the activity object lives
    // on.
    target.mBtnBack = null;
    target.mBtnFlash = null;
    target.mBtnGallery = null;
    target.mBtnReverseCamera = null;
    target.mBtnTakePhoto = null;
    target.ivLstPhoto = null;
    target.mIvLastTips = null;
    target.mLoadingView = null;
    target.mTvUserTxt = null;
    target.mCameraBg = null;
    target.mCameraPreview = null;
    target.mDashedCross = null;
    target.mIvTakeGuide = null;
    target.mFrameLightTip = null;
    target.mTvTip = null;
    target.mMaskView = null;
    target.tvSigle = null;
    target.tvGroup = null;
    target.groupLine = null;
    target.singleLine = null;
    target.containerGroup = null;
    target.containerLine = null;
    target.mLayoutFaceScan = null;
    target.mLayoutFaceScanRight = null;
    target.mLayoutFaceScanLeft = null;
    target.mLayoutFaceScanTop = null;
    target.topPannel = null;
    target.mPureMask = null;
    target.seekBarBeauty = null;

    // Each anonymous listener holds the target, so removing it stops the views from keeping the
    // activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFlashView.setOnClickListener(null);
    btnFlashView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    btnReverseCameraView.setOnClickListener(null);
    btnReverseCameraView = null;
    btnTakePhotoView.setOnClickListener(null);
    btnTakePhotoView = null;
    ivEmpowerCameraImageView.setOnClickListener(null);
    ivEmpowerCameraImageView = null;
    previewCameraView.setOnClickListener(null);
    previewCameraView = null;
    tvSigleView.setOnClickListener(null);
    tvSigleView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
  }
}
