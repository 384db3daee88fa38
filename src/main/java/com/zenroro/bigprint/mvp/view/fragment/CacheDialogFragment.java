/*
 * Reuses FaceErrorDialog's layout and buttons with fixed texts. Only the right click is
 * overridden, so cancel just closes the dialog.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.support.v4.app.DialogFragment;

import com.zenroro.bigprint.R;
import com.zenroro.bigprint.mvp.view.dialog.FaceErrorDialog;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.CacheClearedEvent;
import defaultpackage.CacheUtils;

/**
 * Asks before clearing the cache; on confirm it clears the app's cache and posts
 * CacheClearedEvent.
 */
public class CacheDialogFragment extends FaceErrorDialog {

    public static DialogFragment newInstance() {
        return withTexts(new CacheDialogFragment(), R.string.cache_clear_confirm, R.string.cancel, R.string.ok);
    }

    @Override
    public void onRightClick() {
        // The cache is cleared and the event posted before super dismisses the dialog. super then
        // runs onRight, which is null for a dialog made by newInstance.
        CacheUtils.clearCache(getContext());
        EventBus.getDefault().post(new CacheClearedEvent());
        super.onRightClick();
    }
}
