package com.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;

import defaultpackage.PrefsStore;
import defaultpackage.PushDialogData;

/**
 * Shows a push "dialog" message under a tag. A forced one has no button and cannot be cancelled;
 * another one closes with its button or back. Closing it drops the stored copy of its message,
 * so it is not shown again at the next start.
 */
public class PushDialog extends BaseDialogFragment {

    /**
     * The key as spelled here is the key in storage; renaming it leaves messages already saved
     * under the old one unread.
     */
    public static final String KEY_STORED = "PUSH_DIALOG_MASSAGE";

    public PushDialogData data;

    /**
     * Returns the dialog already shown under this tag and keeps its data, so the new data is
     * ignored and one tag never shows two dialogs.
     */
    public static PushDialog show(FragmentActivity activity, PushDialogData data, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof PushDialog) {
            return (PushDialog) shown;
        }
        PushDialog dialog = new PushDialog();
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(data));
        dialog.setArguments(args);
        // A forced message ignores back and outside taps, and initView hides its button, so only
        // code can close it.
        dialog.setCancelable(!data.force);
        dialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
        return dialog;
    }

    /**
     * Allows state loss so closing still works after the activity has saved its state.
     */
    public static void dismiss(FragmentActivity activity, String tag) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (shown instanceof PushDialog) {
            ((PushDialog) shown).dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_push;
    }

    @Override
    public void initData() {
        // Read back from the arguments, which the fragment manager keeps, so a recreated dialog
        // shows the same message.
        data = new Gson().fromJson(getArguments().getString("data"), PushDialogData.class);
    }

    @Override
    public void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.tv_message)).setText(data.message);
        contentView.findViewById(R.id.tv_ok).setVisibility(data.force ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener(View contentView) {
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PrefsStore store = PrefsStore.getInstance();
        // Clears the stored copy only when it holds this message's JSON; a different message
        // stored since then stays for the next start.
        if (TextUtils.equals(store.getString(KEY_STORED), getArguments().getString("data"))) {
            store.putString(KEY_STORED, "");
        }
        // A message closed by the user (not torn down with its page) lets the home go on with its start.
        if (!data.force && isResumed() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onPostInit();
        }
    }
}
