/*
 * Offers the result-page retention choice through a BaseDialogFragment, which takes its layout
 * from getLayoutId and reads its arguments in initData. Each time initData runs, it raises the
 * CounterStore retain count and reports the new count together with the function and the entrance.
 * onBtnClick then reports watch or quit and calls the Listener. The listener is set on the
 * instance that show returns, so it is chained after show, and it is not kept if the fragment is
 * recreated.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenroro.base.framework.BaseDialogFragment;
import com.zenroro.bigprint.R;

import defaultpackage.Analytics;
import defaultpackage.CounterStore;

/**
 * 结果页的留存对话框: watch an ad for more free tries, or leave. Each showing is counted; back
 * does not close it.
 */
public class ResultPageRetainFragment extends BaseDialogFragment {

    public interface Listener {
        void onWatchAd();

        void onExit();
    }

    public TextView tvHint;
    public Listener listener;
    public String functionItem;
    public String entrance;

    public static ResultPageRetainFragment show(FragmentManager fm, String functionItem, String entrance) {
        ResultPageRetainFragment fragment = new ResultPageRetainFragment();
        Bundle args = new Bundle();
        args.putString("functionItem", functionItem);
        args.putString("entrance", entrance);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        fragment.show(fm, "ResultPageRetainFragment");
        // Also reports the showing to the analytics agent under the same tag; the fragment was
        // already shown on the line above.
        VdsAgent.showDialogFragment(fragment, fm, "ResultPageRetainFragment");
        return fragment;
    }

    public ResultPageRetainFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_result_page_retain;
    }

    @Override
    public void initData() {
        functionItem = getArguments().getString("functionItem");
        entrance = getArguments().getString("entrance");
        // The stored count is raised before it is reported, so the first showing reports 1 and the
        // third reports 3.
        int count = CounterStore.getFilterResultRetainTimes() + 1;
        CounterStore.setFilterResultRetainTimes(count);
        Analytics.trackEvent("ResultRetentionPopupShow", "PopupShowCount", String.valueOf(count),
                "functionItem", functionItem, "pageEntrance", entrance);
    }

    public void onBtnClick(View view) {
        dismissAllowingStateLoss();
        // Any view other than tv_continue counts as quit.
        boolean watch = view.getId() == R.id.tv_continue;
        // The event is reported before the listener check, so it goes out even when no listener is
        // set.
        Analytics.trackEvent(watch ? "ResultRetentionPopupWatch" : "ResultRetentionPopupQuit",
                "functionItem", functionItem, "pageEntrance", entrance);
        // Without a listener, e.g. after the fragment is recreated, a tap only dismisses and
        // reports.
        if (listener == null) {
            return;
        }
        if (watch) {
            listener.onWatchAd();
        } else {
            listener.onExit();
        }
    }
}
