/*
 * Settings screen with three rows: clearing the cache through a dialog, opening the about page,
 * and sending feedback by email. Each refresh recomputes the cache size through an RxJava chain
 * that sets the text on the main thread, and loads a banner ad. The ad helper comes from
 * addDataSource and is then paused, resumed and cancelled with the fragment's lifecycle. Feedback
 * shows a loading overlay that ends either when the mail chooser returns or when a five-second
 * timeout fires, and the feedbackFailed flag lets only one of those paths report failure.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.components.AboutActivity;
import com.components.LoadingLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.framework.BaseMvpFragment;
import com.money.common.utils.thread.ThreadPool;

import defaultpackage.CacheUtils;
import defaultpackage.AdConfigStore;
import defaultpackage.AdLifecycleHelper;
import defaultpackage.ToastHelper;
import defaultpackage.Analytics;
import defaultpackage.BaseItem;
import defaultpackage.AdCallback;
import defaultpackage.CacheClearedEvent;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import defaultpackage.ScreenUtils;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import com.zenroro.bigprint.R;

public class SettingsFragment extends BaseMvpFragment implements View.OnClickListener, AdCallback {


    @BindView(2131297411)
    public RelativeLayout settingsCache;
    @BindView(2131296272)
    public RelativeLayout settingsAbout;
    @BindView(2131296489)
    public RelativeLayout settingsFeedback;
    @BindView(2131296500)
    public FrameLayout flAdContainer;
    @BindView(2131297812)
    public TextView tvValueCache;
    @BindView(2131297275)
    public LoadingLayout mLoadingView;

    /**
     * Null until addDataSource runs, which is why onPause, onResume and onDestroy check it first.
     */
    public AdLifecycleHelper adHelper;
    /**
     * The pending timeout from showLoading, kept so it can be removed when the chooser result
     * arrives or the fragment is destroyed.
     */
    public Runnable timeoutTask;
    /**
     * Set once a failure toast has been shown for the current feedback attempt and reset by
     * showLoading, so the timeout and onActivityResult never both report.
     */
    public boolean feedbackFailed;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.activity_base_report;
    }

    @Override
    public int[] getFabMargins() {
        return new int[]{Gravity.BOTTOM | Gravity.END, 0, 120, 0, 16};
    }

    @Override
    public void initView(View root) {
        settingsCache.setOnClickListener(this);
        settingsAbout.setOnClickListener(this);
        settingsFeedback.setOnClickListener(this);
    }

    @Override
    public ViewGroup getAdContainerView() {
        return flAdContainer;
    }

    @Override
    public void addDataSource(List<BaseItem> items) {
        // Fetches the helper for the settings page ad slot and appends it to the supplied list;
        // refreshData later calls loadAd on it.
        adHelper = AdConfigStore.getInstance().getAdHelper("setPagead");
        items.add(adHelper);
    }

    /**
     * Ad events need no handling on this screen, so these callback methods are left empty.
     */
    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdClick(View adView) {
    }

    @Override
    public void onAdStatusChanged(boolean loaded, boolean empty) {
    }

    @Override
    public void onAdDestroyed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code sendFeedbackEmail uses for the chooser.
        if (requestCode == 1000) {
            // Acts only while the overlay is still up and the timeout has not yet reported. Any
            // result cancels the pending timeout, and only a non-OK result, such as a cancelled
            // chooser, shows the failure toast.
            if (mLoadingView.getVisibility() == View.VISIBLE && !feedbackFailed) {
                hideLoading();
                ThreadPool.removeUITaskCallbacks(timeoutTask);
                if (resultCode != Activity.RESULT_OK) {
                    Toast toast = Toast.makeText(getActivity(), "反馈失败，可能您没有安装邮件工具/取消反馈，请重试", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    feedbackFailed = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the cache size query and drops the pending timeout before the fragment goes
        // away.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        ThreadPool.removeUITaskCallbacks(timeoutTask);
        super.onDestroy();
        if (adHelper != null) {
            adHelper.cancelLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pauseAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resumeAd();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The three settings rows share this listener and are told apart by id.
        if (view.getId() == R.id.settings_cache) {
            Analytics.onEvent("clearClick");
            DialogFragment fragment = CacheDialogFragment.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            fragment.show(fragmentManager, "cacheDialogFragment");
            VdsAgent.showDialogFragment(fragment, fragmentManager, "cacheDialogFragment");

        } else if (view.getId() == R.id.settings_about) {
            AboutActivity.start(getActivity());

        } else if (view.getId() == R.id.settings_feedback) {
            sendFeedbackEmail();
        }
    }

    public final void sendFeedbackEmail() {
        // The overlay and its timeout start before the chooser opens, so the screen recovers even
        // if no result ever comes back.
        showLoading();
        Uri uri = Uri.parse("mailto:feedback@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_CC, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "我要反馈");

        startActivityForResult(Intent.createChooser(intent, "请选择邮件类应用"), 1000);
    }

    @Override
    public void showLoading() {
        feedbackFailed = false;
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        // Runs 5000 ms later on the UI thread; it hides the overlay and reports failure unless a
        // failure was already reported for this attempt.
        timeoutTask = () -> {
            if (feedbackFailed)
                return;
            //超过设置的超时时间则隐藏加载页，提示用户重试
            hideLoading();
            Toast toast = Toast.makeText(getActivity(), "反馈失败，可能您没有安装邮件工具/取消反馈，请重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            feedbackFailed = true;
        };
        ThreadPool.runUITask(timeoutTask, 5000L);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
    }

    public Disposable loadSubscription;

    @Override
    public void refreshData() {
        super.refreshData();
        // tvValueCache is null before binding and after unbind, so there is nothing to update.
        if (tvValueCache == null) {
            return;
        }

        // Disposes any earlier size query so two refreshes cannot both set the text. The map step
        // has no subscribeOn, so the size is computed on the thread calling refreshData; only
        // setText is moved to the main thread.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        //同步缓存大小
        loadSubscription = Observable.just("")
                .map(o -> CacheUtils.getCacheSize(Objects.requireNonNull(getContext())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> tvValueCache.setText(s));

        Analytics.onEvent("MyPageShow");
        // 广告
        int fullWidth = ScreenUtils.getScreenWidthDp() - 12;
        // The ad width is the screen width in dp minus 12, and the second argument is 24 less
        // again: a 360 dp screen gives 348 and 324.
        adHelper.loadAd(getActivity(), fullWidth, fullWidth - 24);
    }

    /**
     * 只要当事件发生的时候该注解便会调用当前方法
     * 缓存清除完毕后，刷新当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheCleared(CacheClearedEvent event){
        // Runs on the main thread, so it reads the cache size directly and sets the text without
        // the Rx chain used in refreshData.
        Analytics.onEvent("clearSuccess");
        tvValueCache.setText(CacheUtils.getCacheSize(getContext()));
        ToastHelper.show("清除完毕");
    }
}
