/*
 * Texts travel as resource ids in the arguments bundle, so they survive re-creation. The two
 * actions are plain fields set by show, so they are null in a dialog the system re-creates.
 * withTexts is shared with subclasses that override the click handlers.
 */
package com.zenroro.bigprint.mvp.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;
import com.zenroro.bigprint.R;

/**
 * A title and two buttons. The left button shows only when its text is given (res > 0). Each
 * button closes the dialog and runs its action; back does not close it.
 */
public class FaceErrorDialog extends BaseDialogFragment {

    public TextView mTvTitle;
    public TextView mTvLeft;
    public TextView mTvRight;
    public Runnable onLeft;
    public Runnable onRight;

    public static FaceErrorDialog show(FragmentActivity activity, int titleRes, int leftRes, int rightRes,
                                       Runnable onLeft, Runnable onRight) {
        FaceErrorDialog dialog = withTexts(new FaceErrorDialog(), titleRes, leftRes, rightRes);
        dialog.onLeft = onLeft;
        dialog.onRight = onRight;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialog.show(fragmentManager, "FaceErrorDialog");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "FaceErrorDialog");
        return dialog;
    }

    /**
     * Generic so that a subclass, such as CacheDialogFragment, gets its own type back. It stores
     * the three ids under title, left and right, and makes the dialog not cancelable.
     */
    public static <T extends FaceErrorDialog> T withTexts(T dialog, int titleRes, int leftRes, int rightRes) {
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("left", leftRes);
        args.putInt("right", rightRes);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_error;
    }

    @Override
    public void initView(View contentView) {
        Bundle args = getArguments();
        mTvTitle.setText(args.getInt("title"));
        int leftRes = args.getInt("left");
        // An id of 0 or less hides only the left button; for example, withTexts(d, t, 0, r) shows
        // the title and the right button alone.
        if (leftRes > 0) {
            mTvLeft.setText(leftRes);
        } else {
            mTvLeft.setVisibility(View.GONE);
        }
        mTvRight.setText(args.getInt("right"));
    }

    public void onLeftClick() {
        // The dialog is dismissed first, with state loss allowed, and then the action runs; a null
        // action only closes it.
        dismissAllowingStateLoss();
        if (onLeft != null) {
            onLeft.run();
        }
    }

    public void onRightClick() {
        dismissAllowingStateLoss();
        if (onRight != null) {
            onRight.run();
        }
    }
}
