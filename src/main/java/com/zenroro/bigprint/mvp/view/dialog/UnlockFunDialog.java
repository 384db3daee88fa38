/*
 * Centered dialog that offers to unlock a feature, with a sure action and a close action whose
 * listeners the caller supplies. show turns maskMode into an icon and an analytics name, stores
 * them with the title and shows the dialog. The views do not exist yet at that point, so
 * updateViews applies the stored values again once initView has found them. The close button
 * appears only after a delay, and a frame animation runs from initView until the view is
 * destroyed.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseMvpDialogFragment;
import com.zenroro.bigprint.R;
import com.money.common.utils.thread.ThreadPool;

import defaultpackage.Analytics;
import defaultpackage.BaseItem;

import java.util.List;

/**
 * 功能解锁弹窗
 */
public class UnlockFunDialog extends BaseMvpDialogFragment {

    /**
     * Called with a null View, so an implementation must not rely on its argument.
     */
    public View.OnClickListener sureListener;

    public String functionName;

    public View.OnClickListener closeListener;

    @BindView(R.id.iv_mask)
    public ImageView mIvMask;

    public TextView titleView;
    public ImageView iconView;
    public View closeView;
    public ImageView animationView;

    /**
     * Resource ids held until the views exist; updateViews ignores any value not above 0, so 0
     * means none.
     */
    public int titleResId;
    public int iconResId;
    public int maskMode;

    public static void show(FragmentActivity context, int title, int maskMode, View.OnClickListener
            sureListener, View.OnClickListener closeListener) {
        UnlockFunDialog dialog = new UnlockFunDialog();
        dialog.setSureListener(sureListener);
        dialog.setCloseListener(closeListener);
        String name = "";
        int icon = 0;
        // Chooses an icon and an analytics name for each mode; for example, mode 3 gives
        // unlock_animal_icon and "AnimalPredict". Mode 2 sets only the icon and leaves the name
        // "". Any other value leaves icon at 0, so no icon is set.
        switch (maskMode) {
            case 1:
                icon = R.drawable.unlock_age_icon;
                name = "Rejuvenation";
                break;
            case 2:
                icon = R.drawable.unlock_cartoon_icon;
                break;
            case 3:
                icon = R.drawable.unlock_animal_icon;
                name = "AnimalPredict";
                break;
            case 4:
                icon = R.drawable.unlock_ps_icon;
                name = "PS";
                break;
        }
        dialog.setFunctionName(name);
        dialog.setMaskMode(maskMode);
        dialog.setTitleAndIcon(title, icon);
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        dialog.show(fragmentManager, "unlockFun");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "unlockFun");
        Analytics.trackEvent("UnlockPopup", new String[]{"functionItem", name});
    }

    public void setMaskMode(int maskMode) {
        this.maskMode = maskMode;
    }

    public void startAnimation() {
        // The cast needs the background to be an AnimationDrawable or null; any other drawable
        // throws ClassCastException here.
        AnimationDrawable ad = (AnimationDrawable) animationView.getBackground();
        if (ad != null) {
            ad.start();
        }
    }

    public void stopAnimation() {
        AnimationDrawable ad = (AnimationDrawable) animationView.getBackground();
        if (ad != null) {
            ad.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the frame animation that initView started, so it does not keep running after the
        // view is gone.
        stopAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, once the dialog's window exists. Outside taps and the back
        // key both close the dialog, and neither listener is told.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void setData(List<BaseItem> items) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.app_icon);
        closeView = contentView.findViewById(R.id.tvOk);
        animationView = contentView.findViewById(R.id.iv_animation);
        // This is the second updateViews call, after the one in setTitleAndIcon; it now has the
        // views and actually applies the title, icon and mask.
        updateViews();
        // Shows the close button 2000 ms later, but only if the dialog is still visible then and
        // the view was found.
        ThreadPool.runUITask(() -> {
            if (isVisible() && closeView != null) {
                closeView.setVisibility(View.VISIBLE);

                VdsAgent.onSetViewVisibility(closeView,View.VISIBLE);
            }
        }, 2000);
        startAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unlock_fun;
    }

    @Override
    public void initListener(View contentView) {

    }

    public void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    @OnClick(R.id.ly_watch_adv)
    public void onSureClick() {
        // The event is logged only when a listener is set, but the dialog closes either way.
        if (sureListener != null) {
            sureListener.onClick(null);
            Analytics.trackEvent("UnlockWatched", new String[]{"functionItem", functionName});
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tvOk)
    public void onCloseClick() {
        if (closeListener != null) {
            closeListener.onClick(null);
            Analytics.trackEvent("UnlockTry", new String[]{"functionItem", functionName});
        }
        dismissAllowingStateLoss();
    }

    public void setTitleAndIcon(int title, int icon) {
        titleResId = title;
        iconResId = icon;
        updateViews();
    }

    public final void updateViews() {
        // Each part is guarded, so views not yet found and unset resources are skipped; the mask
        // is shown only for maskMode 2.
        if (titleView != null && titleResId > 0) {
            titleView.setText(titleResId);
        }
        if (iconView != null && iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
        if (mIvMask != null) {
            mIvMask.setVisibility(maskMode == 2 ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

}
