/*
 * Retention dialog for the shooting and adjust flows, which the user leaves only by tapping quit
 * or continue. show packs the type, action and source page into arguments. initData reads them,
 * bumps a per-type display counter and builds the analytics properties. onBtnClick dismisses the
 * dialog, logs those same properties under a quit or continue event and notifies the listener.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;

import defaultpackage.Analytics;
import defaultpackage.CounterStore;
import com.zenroro.bigprint.R;

/**
 * 拍摄页的留存对话框
 */
public class TakePhotoRetainDialogFragment extends BaseDialogFragment {

    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_FROM = "EXTRA_FROM";
    private static final String PAGE_RETENTION = "CommonAlbum";
    private static final String PAGE_SHOOT_RETENTION = "SingleShoot";
    private static final String PAGE_BIG_PRINT = "Rejuvenation";
    private static final String PAGE_ANIMAL_PREDICT = "AnimalPredict";
    private static final String PAGE_SHOOT_RETENTION_CONTINUE = "AllShoot";

    public interface RetainDialogListener {
        void onContinue();
        void onQuit();
    }

    /**
     * Optional; when unset the buttons still dismiss and log but notify nobody.
     */
    public RetainDialogListener listener;
    /**
     * 1 is the shooting flow and 2 the adjust flow; any other value keeps no counter and reports
     * with the adjust event names.
     */
    public int dialogType;
    public String action;
    public String sourcePage;
    /**
     * Set only for types 1 and 2; for any other type popupShowCount and pageEntrance stay null.
     */
    public int shootCount;
    public String popupShowCount;
    public String functionItem;
    public String pageEntrance;


    public static TakePhotoRetainDialogFragment show(FragmentManager fm, int type, String action, String sourcePage) {
        TakePhotoRetainDialogFragment fragment = new TakePhotoRetainDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putString(EXTRA_ACTION, action);
        bundle.putString(EXTRA_FROM, sourcePage);
        fragment.setArguments(bundle);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        fragment.setCancelable(false);
        fragment.show(fm, "TakePhotoRetainDialogFragment");
        VdsAgent.showDialogFragment(fragment, fm, "TakePhotoRetainDialogFragment");
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_photo_retain;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or without the type key, the dialog behaves as type 1.
            dialogType = bundle.getInt(EXTRA_TYPE, 1);
            action = bundle.getString(EXTRA_ACTION, "");
            sourcePage = bundle.getString(EXTRA_FROM, "");
        } else {
            dialogType = 1;
        }
        functionItem = mapActionToPage(action);
        if (dialogType == 1) {
            // Each display increments the stored count for its type: a stored 2 becomes 3 and is
            // sent as PopupShowCount "3".
            shootCount = CounterStore.getTakephotoRetainTimes();
            shootCount++;
            CounterStore.setTakephotoRetainTimes(shootCount);
            popupShowCount = String.valueOf(shootCount);
            // The take-photo action reports the continuous-shoot entrance; any other action
            // reports the single-shoot one.
            pageEntrance = TextUtils.equals(action, "ACTION_TAKE_PHOTO") ? PAGE_SHOOT_RETENTION_CONTINUE : PAGE_SHOOT_RETENTION;
        } else if (dialogType == 2) {
            shootCount = CounterStore.getAdjustRetainTimes();
            shootCount++;
            CounterStore.setAdjustRetainTimes(shootCount);
            popupShowCount = String.valueOf(shootCount);
            // Both branches yield the value of sourcePage, since the first is taken only when it
            // equals PAGE_RETENTION.
            pageEntrance = TextUtils.equals(sourcePage, PAGE_RETENTION) ? PAGE_RETENTION : sourcePage;
        }
        String eventId = dialogType == 1 ? "ShootRetentionPopupShow" : "AdjustShootRetentionPopupShow";
        Analytics.onEventWithProperties(eventId, new String[]{"PopupShowCount", popupShowCount, "functionItem", functionItem, "pageEntrance", pageEntrance});
    }

    @Override
    public void initListener(View view) {

    }

    @OnClick({2131297749, 2131297759})
    public void onBtnClick(View view) {
        // Dismisses first, allowing state loss so a tap after the state was saved does not throw,
        // then logs and calls back.
        dismissAllowingStateLoss();
        switch (view.getId()) {
            case R.id.tv_quit:
                String eventId = dialogType == 1 ? "ShootRetentionPopupQuit" : "AdjustShootRetentionPopupQuit";
                Analytics.onEventWithProperties(eventId, new String[]{"PopupShowCount", popupShowCount, "functionItem", functionItem, "pageEntrance", pageEntrance});
                if (listener != null) {
                    listener.onQuit();
                }
                break;
            case R.id.tv_continue:
                String eventId2 = dialogType == 1 ? "ShootRetentionPopupContinue" : "AdjustShootRetentionPopupContinue";
                Analytics.onEventWithProperties(eventId2, new String[]{"PopupShowCount", popupShowCount, "functionItem", functionItem, "pageEntrance", pageEntrance});
                if (listener != null) {
                    listener.onContinue();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(RetainDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a shooting action to its functionItem label, or returns null for any other action.
     */
    public static String mapActionToPage(String action) {
        switch (action) {
            case "ACTION_ANIMAL_PREDICT":
                return PAGE_ANIMAL_PREDICT;
            case "ACTION_TAKE_PHOTO":
                return PAGE_SHOOT_RETENTION_CONTINUE;
            case "ACTION_REJUVENATION_SHUTTER":
                return PAGE_BIG_PRINT;
            default:
                break;
        }
        return null;
    }
}
