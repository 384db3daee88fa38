/*
 * Shows a permission explanation dialog that only its confirm and cancel buttons can close.
 * showPermissionDesc returns the instance already registered under the tag "permission_desc", or
 * else creates and shows a new one. The caller then attaches a PermissionActionListener to the
 * returned instance. On a button click, the ButterKnife binding calls onViewClicked, which runs
 * the matching callback and then closes the dialog.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;
import com.zenroro.bigprint.R;

/**
 * 权限描述Fragment
 */
public class PermissionDescFragment extends BaseDialogFragment {
    public interface PermissionActionListener {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Not saved with the fragment, so an instance recreated by the system has no listener and its
     * buttons only dismiss it.
     */
    public PermissionActionListener permissionListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_desc;
    }

    public static PermissionDescFragment showPermissionDesc(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Looking the tag up first stops repeated calls from stacking a second dialog; an existing
        // instance is returned without being shown again.
        Fragment fragment = fragmentManager.findFragmentByTag("permission_desc");
        PermissionDescFragment permissionDescFragment;
        if (fragment instanceof PermissionDescFragment) {
            permissionDescFragment = (PermissionDescFragment) fragment;
        } else {
            permissionDescFragment = new PermissionDescFragment();
            permissionDescFragment.show(fragmentManager, "permission_desc");
            VdsAgent.showDialogFragment(permissionDescFragment, fragmentManager, "permission_desc");
        }
        return permissionDescFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Together with setCancelable(false), neither an outside tap nor the back key closes the
        // dialog, so the two buttons are the only way out.
        getDialog().setCanceledOnTouchOutside(false); // 点击外部不关闭
        setCancelable(false); // 阻止外部取消窗口
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void initListener(View contentView) {

    }

    @OnClick({R.id.tvOk, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                if (permissionListener != null) {
                    permissionListener.onConfirmClick();
                }
                break;
            case R.id.tvCancel:
                if (permissionListener != null) {
                    permissionListener.onCancelClick();
                }
                break;
        }
        // Runs for both buttons after the callback; the state-loss variant does not throw if the
        // host has already saved its state.
        dismissAllowingStateLoss();
    }

    public void setPermissionListener(PermissionActionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
