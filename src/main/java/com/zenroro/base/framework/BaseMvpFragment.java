/*
 * Subclasses supply a layout and override the empty hooks, which this class calls from the
 * support-library lifecycle. Items added in addDataSource are attached in onCreate and released in
 * onDestroy. The fragment registers on the default EventBus only when BaseMvpActivity.subscribes
 * returns true for it. The lazy hook is driven by onResume and setUserVisibleHint through the
 * shared lazyLoaded flag, so it fires on whichever of the two comes last.
 */
package com.zenroro.base.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.components.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import defaultpackage.BaseItem;

/**
 * Base of the app's fragments: collects its presenters (addDataSource) on create, shows
 * getLayoutId() (under getHeaderLayoutId() when it has one), binds its views, then runs
 * initImmersionBar, initData, initView, initListener and refreshData. onVisibleLazy runs once, the
 * first time the fragment is resumed while visible to the user.
 */
public abstract class BaseMvpFragment extends Fragment {
    public final List<BaseItem> items = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Set by the first checkLazy call that passes and never reset, so onVisibleLazy runs at most
     * once per instance.
     */
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    /**
     * 0 means no header; any other value is a layout resource placed above the page's layout.
     */
    public int getHeaderLayoutId() {
        return 0;
    }

    /** Gravity and margins (left, top, right, bottom) of the page's floating view; null for none. */
    public int[] getFabMargins() {
        return null;
    }

    public void addDataSource(List<BaseItem> items) {
    }

    public void initImmersionBar() {
    }

    public void initData() {
    }

    public void initView(View view) {
    }

    public void initListener(View view) {
    }

    public void refreshData() {
    }

    public void onVisibleLazy() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDataSource(items);
        for (BaseItem item : items) {
            item.attachView(this);
        }
        if (BaseMvpActivity.subscribes(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view gets layout params from the container but is returned
        // unattached for the fragment manager to add.
        View root = inflater.inflate(getLayoutId(), container, false);
        if (getHeaderLayoutId() != 0) {
            LinearLayout column = new LinearLayout(inflater.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            inflater.inflate(getHeaderLayoutId(), column, true);
            // Height 0 with weight 1 makes the page's layout take all the height left under the
            // header.
            column.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = column;
        }
        // When there is a header, this binds against the wrapper, so views in the header can be
        // bound too; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
        initData();
        initView(view);
        initListener(view);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLazy();
    }

    /**
     * Either caller may come last. A pager page that is resumed off-screen has the hint false and
     * waits; when it is later shown while still resumed, the hint call passes the check.
     */
    private void checkLazy() {
        if (!lazyLoaded && isResumed() && getUserVisibleHint()) {
            lazyLoaded = true;
            onVisibleLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Clears the bound view fields so they no longer point into the destroyed view.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (BaseItem item : items) {
            item.release();
        }
        // Emptied after release so the same items are not released twice.
        items.clear();
        super.onDestroy();
    }
}
