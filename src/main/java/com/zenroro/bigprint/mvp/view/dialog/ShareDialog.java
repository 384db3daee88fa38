/*
 * Bottom share sheet that sends a bitmap, a video file or a GIF file to WeChat. The static show
 * methods put the content into fragment arguments. onCreate reads them back into fields and closes
 * the sheet with a toast if none is usable. Each button handler sets actionTaken, tries to share,
 * dismisses and logs an analytics event; onDismiss logs its own event only if no handler ran
 * first. Every event carries functionItem.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenroro.base.framework.BaseDialogFragment;
import com.zenroro.bigprint.R;

import defaultpackage.Analytics;
import defaultpackage.AppUtils;
import defaultpackage.ToastHelper;
import defaultpackage.WeChatHelper;

import java.io.File;

public class ShareDialog extends BaseDialogFragment {

    /**
     * Checked for null and isRecycled before each use in onCreate and the friend share, since a
     * recycled bitmap cannot be written out.
     */
    public Bitmap bitmap;
    public String videoPath;
    public String gifPath;
    public String functionItem;
    /**
     * Set by all three button handlers before they dismiss, so onDismiss can tell a button close
     * from any other close.
     */
    public boolean actionTaken;

    public static ShareDialog showBitmapShare(FragmentActivity fragmentActivity, Bitmap bitmap, String functionItem) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        // Arguments are the only way in, so content survives fragment recreation; the bitmap
        // travels as a Parcelable, which onCreate takes out of them again (see there).
        args.putParcelable("ex_bitmap", bitmap);
        args.putString("ex_fun", functionItem);
        dialog.setArguments(args);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        dialog.show(fragmentManager, "share");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "share");
        return dialog;
    }

    /**
     * Same as showBitmapShare but passes a file path, a plain string that stays in the arguments
     * across recreation.
     */
    public static ShareDialog showGifShare(FragmentActivity fragmentActivity, String gifPath, String functionItem) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("ex_gif", gifPath);
        args.putString("ex_fun", functionItem);
        dialog.setArguments(args);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        dialog.show(fragmentManager, "share");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "share");
        return dialog;
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Set before dismissing so that onDismiss, which runs on dismissal, skips its own event.
        actionTaken = true;
        dismissAllowingStateLoss();
        Analytics.trackEvent("SharePanelCancel", new String[]{"functionItem", functionItem});
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_share_operate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Missing path keys fall back to "", which the isEmpty checks below treat as absent;
            // functionItem has no default and may be null.
            videoPath = args.getString("ex_video", "");
            bitmap = args.getParcelable("ex_bitmap");
            // Saved state goes through the binder, too small for a photo: a sheet recreated
            // without its bitmap closes as one without content.
            args.remove("ex_bitmap");
            gifPath = args.getString("ex_gif", "");
            functionItem = args.getString("ex_fun");
        }
        // Closes straight away when all three sources are empty, for example when showBitmapShare
        // was given a bitmap its owner has already recycled.
        if (TextUtils.isEmpty(videoPath) && (bitmap == null || bitmap.isRecycled()) && TextUtils.isEmpty(gifPath)) {
            dismissAllowingStateLoss();
            ToastHelper.showToast(R.string.toast_no_photo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped whenever a button handler ran first; other closes, such as the empty-content
        // dismissal in onCreate, are logged as SharePanelShadow.
        if (!actionTaken) {
            Analytics.trackEvent("SharePanelShadow", new String[]{"functionItem", functionItem});
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener(View contentView) {

    }

    @OnClick({R.id.operate_wechat, R.id.wechat_session})
    public void onWechatSessionClick() {
        actionTaken = true;
        // The install check comes first because the share targets an explicit WeChat activity, and
        // starting a missing component would throw.
        if (AppUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
            // Sources are tried in the order bitmap, video, GIF, so a sheet holding a bitmap
            // shares only the bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap is first written to the media store to get a content Uri the other
                // app can read; the insert gives null when it fails (e.g. no storage permission).
                String inserted = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null);
                if (inserted == null) {
                    ToastHelper.showToast(R.string.share_failed);
                } else {
                    Uri imageUri = Uri.parse(inserted);
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(videoPath)) {
                File video = new File(videoPath);

                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared for the app, or getUriForFile throws; the read grant lets
                // WeChat open the file.
                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", video);

                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(gifPath)) {
                File gif = new File(gifPath);

                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", gif);

                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            }
        } else {
            ToastHelper.showToast(R.string.toast_need_wechat);
        }

        // The sheet closes and the event is logged whether or not anything was sent, including
        // when WeChat is not installed.
        dismissAllowingStateLoss();
        Analytics.trackEvent("SharePanelWeChatFriend", new String[]{"functionItem", functionItem});
    }

    @OnClick({R.id.operate_timeline, R.id.wechat_timeline})
    public void onWechatTimelineClick() {
        actionTaken = true;
        if (WeChatHelper.getInstance().getApi().isWXAppInstalled()) {
            // Only the bitmap goes through WeChatHelper here; when a video path is set nothing is
            // sent, but the sheet still closes and logs.
            if (TextUtils.isEmpty(videoPath)) {
                // 1 为朋友圈场景
                WeChatHelper.getInstance().shareImage(bitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
        } else {
            ToastHelper.showToast(R.string.toast_need_wechat);
        }
        dismissAllowingStateLoss();
        Analytics.trackEvent("SharePanelWeChatMoment", new String[]{"functionItem", functionItem});
    }

    @Override
    public void initView(View contentView) {
        // Restyles the dialog window as a full-width sheet that wraps its content, sits at the
        // bottom, slides with BottomWindowAnim and has a transparent background.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        attr.windowAnimations = R.style.BottomWindowAnim;
        window.setAttributes(attr);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        // Both timeline buttons are hidden, so only the friend-share and cancel buttons remain
        // visible. Each visibility change is also reported to VdsAgent.
        View timeline = contentView.findViewById(R.id.operate_timeline);
        timeline.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(timeline, View.GONE);
        timeline = contentView.findViewById(R.id.wechat_timeline);
        timeline.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(timeline, View.GONE);
        Analytics.trackEvent("SharePanelShow", new String[]{"functionItem", functionItem});
    }
}
