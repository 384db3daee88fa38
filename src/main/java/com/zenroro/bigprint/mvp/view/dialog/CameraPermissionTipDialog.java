/*
 * All three buttons share one click handler. It dismisses the dialog, allowing state loss, and
 * then reports the choice through the single listener, which the caller sets on the returned
 * dialog.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;
import com.zenroro.bigprint.R;

/**
 * Shown when the camera permission was denied: grant it, pick a photo from the album instead, or
 * close. Each choice closes the dialog first; back does not close it.
 */
public class CameraPermissionTipDialog extends BaseDialogFragment {

    public interface OnActionListener {
        void onGrant();

        void onClose();

        void onAlbum();
    }

    /**
     * Null until setOnActionListener is called; while it is null, every button only closes the
     * dialog.
     */
    public OnActionListener listener;

    /**
     * Shows the dialog under a fixed tag and reports the same show to VdsAgent.
     */
    public static CameraPermissionTipDialog show(FragmentActivity activity) {
        CameraPermissionTipDialog dialog = new CameraPermissionTipDialog();
        dialog.setCancelable(false);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialog.show(fragmentManager, "CameraPermissionTipDialog");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "CameraPermissionTipDialog");
        return dialog;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_camera_permission_tip;
    }

    @Override
    public void initListener(View contentView) {
        View.OnClickListener onClick = v -> {
            // Dismissing with state loss allowed lets the dialog close even after the host has
            // saved its state. The listener runs after the dismiss.
            dismissAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (v.getId() == R.id.tv_grant) {
                listener.onGrant();
            } else if (v.getId() == R.id.tv_album) {
                listener.onAlbum();
            } else {
                listener.onClose();
            }
        };
        contentView.findViewById(R.id.tv_grant).setOnClickListener(onClick);
        contentView.findViewById(R.id.tv_album).setOnClickListener(onClick);
        contentView.findViewById(R.id.tv_close).setOnClickListener(onClick);
    }
}
