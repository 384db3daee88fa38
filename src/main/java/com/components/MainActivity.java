/*
 * Hosts the app's main tabbed screen: a view pager of up to four fragments under a custom tab bar,
 * plus the startup popups that sit on top of it. After the base class calls onPostInit, the
 * activity checks the blocking strategy dialog and any stored push dialog, reads the launch
 * intent, and then either runs the guide popups and builds the tabs or shows a network error popup
 * whose poll later resumes the same path. Tab changes flow through a page-change listener that
 * updates tab visibility, analytics and delayed badge timers kept in shared Rx disposables.
 * Event-bus handlers and the back key reuse the recommendation and unlock-ad plugins registered in
 * addItems, and onDestroy disposes the timers.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.bigprint.bean.FaceScanBean;
import com.zenroro.bigprint.mvp.view.dialog.FaceErrorDialog;
import com.zenroro.bigprint.mvp.view.dialog.UnlockFunDialog;
import com.zenroro.bigprint.mvp.view.fragment.ContentAllianceFragment;
import com.zenroro.bigprint.mvp.view.fragment.MainFragment;
import com.zenroro.bigprint.mvp.view.fragment.MainPageGuideFragment;
import com.zenroro.bigprint.mvp.view.fragment.MainPageRetainFragment;
import com.zenroro.bigprint.mvp.view.fragment.MainPageUnknownGuideFragment;
import com.zenroro.bigprint.mvp.view.fragment.SettingsFragment;
import com.money.common.utils.thread.ThreadPool;

import io.reactivex.disposables.Disposable;
import defaultpackage.BaseItem;
import defaultpackage.AdController;
import defaultpackage.AdItem;
import defaultpackage.AdReporter;
import defaultpackage.AppLogger;
import defaultpackage.AppPreferences;
import defaultpackage.AppStrategyUpdateEvent;
import defaultpackage.Analytics;
import defaultpackage.ConfigReader;
import io.reactivex.functions.Consumer;
import defaultpackage.CountdownEvent;
import defaultpackage.CounterStore;
import io.reactivex.schedulers.Schedulers;
import defaultpackage.FirstLaunchTask;
import defaultpackage.FullScreenVideoAd;
import defaultpackage.GuideCloseEvent;
import defaultpackage.ItemRepository;
import defaultpackage.MainPagerAdapter;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.MainView;
import defaultpackage.NetworkUtils;
import io.reactivex.Observable;
import defaultpackage.PushDialogData;
import defaultpackage.RecommendManager;
import defaultpackage.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import defaultpackage.UnlockAdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity implements MainView {
    @BindView(R.id.main_tab_layout)
    public MainTabLayout mTabLayout;

    @BindView(R.id.main_viewpager)
    public ViewPagerSlideForbid mViewPager;

    public List<Fragment> fragments;

    public MainPagerAdapter pagerAdapter;

    public boolean isFirstLaunch;

    public boolean homePageReported;

    public boolean extraFlag;

    public String statisticEntrance;

    public int initialTab;

    public MainFragment mainFragment;
    public FaceErrorDialog networkErrorDialog;
    public boolean networkPopupShowing;

    public Disposable networkRetryDisposable;

    /**
     * Pending badge timers keyed by tab index, at most one per tab; created lazily by
     * scheduleTabUpdate.
     */
    public SparseArray<Disposable> delayedTabDisposables;

    /**
     * Last page reported by a click or page change; onAppStrategyUpdateEvent uses it to refresh
     * tab visibility.
     */
    public int currentPage = 0;

    /**
     * Static because startWithTab sets it before any activity instance may exist; onPageSelected
     * clears it on the next arrival at tab 2, so VideoShow is reported only once for a
     * notification launch.
     */
    public static boolean videoShowPending;

    /**
     * Result of the last connectivity check; onResume uses it to choose between the guide path and
     * re-checking the network.
     */
    public boolean networkAvailable;

    /**
     * One-shot 20-second timer that starts the badge updates; it runs only while page 0 is shown,
     * and null means no timer is scheduled.
     */
    public Disposable idleTimerDisposable;

    public RecommendManager recommendManager;

    public FullScreenVideoAd unlockAd;

    public boolean unlockAdShown;

    /**
     * Label of the guide popup shown last, passed on as the trigger when the user taps try in that
     * popup; it stays null if no guide was shown.
     */
    public String recPopupSource;

    /**
     * True while a guide popup is queued or open; it stops onResume from stacking the age guide on
     * top, and it is cleared when ads are enabled or a GuideCloseEvent arrives.
     */
    public boolean guideVisible;

    public boolean homeScrollDisabled;

    /**
     * Page last selected in the pager; showTabBadge skips this tab, and onPageSelected uses it to
     * find the tab being left.
     */
    public int selectedTab;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing instance forward, and onNewIntent then re-reads the extras,
        // instead of stacking a second main screen.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    public static void startWithTab(Context context, int tab) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets this start from a context that is not an activity, such as a notification
        // handler.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("EXTRA_SELECT_TAB", tab);
        starter.putExtra("BUNDLE_KEY_STATISTIC_ENTRANCE", "notification");
        context.startActivity(starter);
        // Tab 2 is the video tab; the VideoShow event is reported here with the notification
        // entrance, and the flag suppresses the tab-entrance report when the pager later lands on
        // that page.
        if (tab == 2) {
            Analytics.report("VideoShow", new String[]{"FunctionEntrance", "notification"});
            videoShowPending = true;
            ContentAllianceFragment.onTabEnter("notification");
        }
    }

    public static void startWithEntrance(Context context, String entrance) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("BUNDLE_KEY_STATISTIC_ENTRANCE", entrance);
        context.startActivity(starter);
    }

    @Override
    public void setupStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frame_main;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Chooses at most one guide popup: the kid guide on its first-show flag, otherwise the age
     * guide when config 139 gives a countdown of at least 2. Because isLegacyMode returns false,
     * each guide is queued as an idle handler whose false return removes it after one run.
     * setupTabs runs in every case.
     */
    public final void checkStartupDialogs() {
        isFirstLaunch = CounterStore.isMainPageFirstOpen();
        // The call consumes the first-show flag, so the kid guide can come up only once; later
        // launches fall through to the age-guide check.
        if (CounterStore.consumeKidGuideFirstShow()) {
            guideVisible = true;
            if (!isLegacyMode()) {
                // show the guide once the main thread is idle
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        showRecommendGuide();
                        return false;
                    }
                });
            } else {
                showRecommendGuide();
            }
        } else if (CounterStore.isShowAgeGuide()) {
            CountdownEvent.Countdown countdown = (CountdownEvent.Countdown) ServiceLocator.getInstance()
                    .getConfig(139, CountdownEvent.class);
            if (countdown != null) {
                if (countdown.getCount() >= 2) {
                    guideVisible = true;
                    if (!isLegacyMode()) {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                showRandomRecommend();
                                return false;
                            }
                        });
                    } else {
                        showRandomRecommend();
                    }
                }
            }
        }

        setupTabs();
    }

    /**
     * Shows guide type 1 for the user's recommended item only when that id exists in the
     * repository list. The id is saved so showRandomRecommend can avoid it later; a zero or
     * negative id, or one missing from the list, falls back to the unknown-item guide.
     */
    public final void showRecommendGuide() {
        // With ads enabled no guide is shown, and guideVisible is reset so onResume is not
        // blocked.
        if (AdController.isAdEnabled()) {
            guideVisible = false;
            return;
        }
        int recommendId = ItemRepository.getRecommendItemId(ConfigReader.getUserId());
        if (recommendId > 0) {
            ItemRepository repository = ItemRepository.getInstance();
            boolean show = false;
            for (FaceScanBean item : repository.getItems(false)) {
                if (recommendId == item.getItemId()) {
                    show = true;
                    break;
                }
            }

            if (!show) {
                MainPageUnknownGuideFragment.show(getSupportFragmentManager());
                return;
            }
            CounterStore.setSpFirstShowGuideItemId(recommendId);
            MainPageGuideFragment.show(getSupportFragmentManager(), 1, recommendId);
            setupStatusBar();
            recPopupSource = "RecPopup1";

        } else {
            MainPageUnknownGuideFragment.show(getSupportFragmentManager());
        }
    }

    public final void showRandomRecommend() {
        if (AdController.isAdEnabled()) {
            guideVisible = false;
            return;
        }
        ItemRepository repository = ItemRepository.getInstance();
        List<FaceScanBean> items = repository.getItems(false);
        // Starts at a random item and walks forward with wrap-around until it finds one whose id
        // differs from the stored recommend id. With 4 items starting at index 3, the order
        // checked is 3, 0, 1, 2. An empty list shows nothing; if every item carries the stored id,
        // the walk stops after one round with the last item.
        if (items.isEmpty()) {
            guideVisible = false;
            return;
        }
        // A new Random each call makes the starting item unpredictable between launches.
        int randomIndex = new Random().nextInt(items.size());
        int recommendId = CounterStore.getSpFirstShowGuideItemId();
        int id;
        int checked = 0;
        do {
            id = items.get(randomIndex).getItemId();
            randomIndex = (randomIndex + 1) % items.size();
        } while (id == recommendId && ++checked < items.size());
        // A non-positive id falls back to item 1, for example an item whose id is 0 opens guide
        // type 2 for item 1.
        int itemId = id > 0 ? id : 1;
        MainPageGuideFragment.show(getSupportFragmentManager(), 2, itemId);
        setupStatusBar();
        recPopupSource = "RecPopup2";
    }

    /**
     * Shows one network error dialog at a time and starts a poll that closes it once connectivity
     * returns. The dialog's action button clears the showing flag and opens the system wireless
     * settings.
     */
    public final void showNetworkErrorPopup() {
        if (networkPopupShowing) {
            return;
        }
        networkPopupShowing = true;
        networkErrorDialog = FaceErrorDialog.show(this, R.string.dlg_network_error, -1, R.string.dlg_try_again, null, new Runnable() {
            @Override
            public void run() {
                networkPopupShowing = false;
                Analytics.report("NetworkAbnormalPopupSet");
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        Analytics.report("NetworkAbnormalPopup");
        // Any earlier poll is disposed before a new one starts, so two intervals never run at
        // once.
        if (networkRetryDisposable != null && !networkRetryDisposable.isDisposed()) {
            networkRetryDisposable.dispose();
        }

        // The first check runs after 1 second and then every 2 seconds on an io thread, and the
        // result is handled on the main thread, since dismissNetworkPopup touches dialogs and
        // views.
        networkRetryDisposable = Observable.interval(1L, 2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        networkAvailable = NetworkUtils.isNetworkConnected();
                        if (networkAvailable) {
                            dismissNetworkPopup();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Does nothing unless the error dialog exists, so repeated poll ticks after a dismissal have
     * no effect. It clears the popup state and stops the poll, then resumes the startup path that
     * onPostInit skipped while offline: guide popups, tab setup and closing the ad item.
     */
    public final void dismissNetworkPopup() {
        if (networkErrorDialog == null) {
            return;
        }
        networkErrorDialog.dismissAllowingStateLoss();
        networkErrorDialog = null;
        networkPopupShowing = false;
        if (networkRetryDisposable != null && !networkRetryDisposable.isDisposed()) {
            networkRetryDisposable.dispose();
        }
        checkStartupDialogs();
        AdItem.getInstance(this).dismiss(false);
    }

    public final void setupTabs() {
        // The fragment list is built only once; later calls, such as the one after the network
        // popup closes, keep the existing fragments but set the tab listener, a new adapter and
        // another page listener.
        if (fragments == null || fragments.isEmpty()) {
            View newsTab = mTabLayout.findViewById(R.id.tab_news);
            newsTab.setVisibility(AdController.isPreloadEnabled() ? View.VISIBLE : View.GONE);
            View rankTab = mTabLayout.findViewById(R.id.tab_rank);
            rankTab.setVisibility(AdController.isTestEnabled() ? View.VISIBLE : View.GONE);
            // With ads enabled the tab bar is hidden and only the main fragment is created, so the
            // pager has a single page.
            mTabLayout.setVisibility(AdController.isAdEnabled() ? View.GONE : View.VISIBLE);
            fragments = new ArrayList<>();
            fragments.add(mainFragment = MainFragment.newInstance(statisticEntrance));
            if (!AdController.isAdEnabled()) {
                // the remaining tabs are added after a delay
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragments.add(NewsFragment.newInstance());
                        fragments.add(ContentAllianceFragment.newInstance());
                        fragments.add(SettingsFragment.newInstance());

                        pagerAdapter.notifyDataSetChanged();
                    }
                }, 1500L);
            }
        }

        mTabLayout.setMainTabLayoutListener(new MainTabLayout.Listener() {
            @Override
            public boolean onTabClick(int position) {
                // A click is accepted only when the position has a fragment; returning false
                // leaves the tab bar's state unchanged.
                if (mViewPager != null && fragments != null && position < fragments.size()) {
                    mViewPager.setCurrentItem(position, false);
                    currentPage = position;
                    onTabSelected(currentPage);
                    return true;
                }
                return false;
            }
        });
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping between pages is allowed only when both the preload and test flags are on;
        // onTabSelected re-applies this after each tab change.
        mViewPager.setSlide(AdController.isPreloadEnabled() && AdController.isTestEnabled());
        // A limit of 3 keeps all four pages alive once they are added, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 cancels the pending badge timer, and returning to page 0 with no
                // timer schedules a new one.
                if (position != 0 && idleTimerDisposable != null && !idleTimerDisposable.isDisposed()) {
                    idleTimerDisposable.dispose();
                    idleTimerDisposable = null;
                }
                if (position == 0 && idleTimerDisposable == null) {
                    scheduleTabBadges();
                }
                if (selectedTab != position) {
                    // The tab being left gets a badge after 1200 seconds, since the delay is given
                    // in seconds; early is false, so this replaces any badge timer already pending
                    // for that tab.
                    scheduleTabUpdate(selectedTab, 1200, false);
                }
                selectedTab = position;
                currentFragment = fragments.get(position);
                // A notification launch to tab 2 already reported VideoShow and set the pending
                // flag. This consumes the flag so the page switch does not report it twice.
                if (position == 2) {
                    if (!videoShowPending) {
                        Analytics.report("VideoShow", new String[]{"FunctionEntrance", "tab"});
                        ContentAllianceFragment.onTabEnter("tab");
                    } else {
                        videoShowPending = false;
                    }
                }
                if (mTabLayout != null) {
                    currentPage = position;
                    mTabLayout.onTabSelected(position);
                    onTabSelected(currentPage);
                }
            }
        });
        // HomePageShow is reported once per instance for the newFlash and StartUp entrances; the
        // popup-try entrances report it instead in onGuideCloseEvent or onResume.
        if (!homePageReported && (TextUtils.equals("newFlash", statisticEntrance)
                || TextUtils.equals("StartUp", statisticEntrance))) {
            if (isFirstLaunch) {
                CounterStore.clearMainPageFirstOpen();
            }
            Analytics.report("HomePageShow", new String[]{"ifFirst", isFirstLaunch ? "firstin" : "UnFirstin",
                    "pageEntrance", statisticEntrance});
            homePageReported = true;
        }

        // At startup only the main fragment exists, so selectTab ignores any initial tab above 0;
        // for example, a launch with tab 2 stays on page 0 until onNewIntent selects it again.
        selectTab(initialTab);
        if (isFirstLaunch) {
            try {
                // The constructor does the first-launch work; any throwable is swallowed so that
                // setup cannot stop the activity.
                new FirstLaunchTask();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the entrance label and the initial tab from the current intent. A missing entrance
     * keeps the label from an earlier intent and falls back to "unknown" only if there was none; a
     * missing tab gives 0.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String entrance = intent.getStringExtra("BUNDLE_KEY_STATISTIC_ENTRANCE");
        if (!TextUtils.isEmpty(entrance)) {
            statisticEntrance = entrance;
        } else {
            if (TextUtils.isEmpty(statisticEntrance)) {
                statisticEntrance = "unknown";
            }
        }
        initialTab = intent.getIntExtra("EXTRA_SELECT_TAB", 0);
    }

    @Override
    public void onAdLoad(String adType) {
    }

    /**
     * Shows or hides the rank tab to match the test flag. When the tab becomes visible, the other
     * visible tabs are asked to lay out again so they share the bar's width.
     */
    public final void updateTabVisibilityHome() {
        View rankTab = mTabLayout.findViewById(R.id.tab_rank);
        if (AdController.isTestEnabled()) {
            if (rankTab.getVisibility() != View.VISIBLE) {
                rankTab.setVisibility(View.VISIBLE);
                refreshTabChildren(R.id.tab_rank);
            }
        } else {
            if (rankTab.getVisibility() == View.VISIBLE) {
                rankTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls requestLayout on each visible child of the tab bar except the one with the given id;
     * hidden children are skipped.
     */
    public final void refreshTabChildren(int exclude) {
        int childCount = mTabLayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = mTabLayout.getChildAt(j);
            if (child.getId() != exclude) {
                if (child.getVisibility() == View.VISIBLE) {
                    child.requestLayout();
                }
            }
        }
    }

    /**
     * Shows or hides the news tab to match the preload flag, and relays out the other tabs when it
     * appears, in the same way as updateTabVisibilityHome.
     */
    public final void updateTabVisibilityVideo() {
        View newsTab = mTabLayout.findViewById(R.id.tab_news);
        if (AdController.isPreloadEnabled()) {
            if (newsTab.getVisibility() != View.VISIBLE) {
                newsTab.setVisibility(View.VISIBLE);
                refreshTabChildren(R.id.tab_news);
            }
        } else {
            if (newsTab.getVisibility() == View.VISIBLE) {
                newsTab.setVisibility(View.GONE);
            }
        }
    }

    public void onTabSelected(int page) {
        if (mTabLayout == null) {
            return;
        }
        // Pages 0 and 3 refresh both optional tabs, page 1 only the rank tab and page 2 only the
        // news tab; other indexes change no visibility, but the swipe setting below is still
        // re-applied.
        switch (page) {
            case 0:
            case 3:
                updateTabVisibilityHome();
                updateTabVisibilityVideo();
                break;
            case 1:
                updateTabVisibilityHome();
                break;
            case 2:
                updateTabVisibilityVideo();
                break;
            default:
                break;
        }
        mViewPager.setSlide(AdController.isPreloadEnabled() && AdController.isTestEnabled());
    }

    /**
     * A strategy change can switch on the blocking dialog or the tab flags, so both are
     * re-evaluated at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStrategyUpdateEvent(AppStrategyUpdateEvent event) {
        checkForceUpdate();
        onTabSelected(currentPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeGuideTryClickEvent(FaceScanBean bean) {
        // A non-empty cancel flag overrides the label. Otherwise the trigger is "Recommand" for
        // beans from the recommender, or the source of the guide shown last.
        if (!TextUtils.isEmpty(CounterStore.getRecommendCancelFlag())) {
            openRecommendedFunction(bean, "CancelRecPopup", true);
        } else {
            openRecommendedFunction(bean, bean.isFromRecommend() ? "Recommand" : recPopupSource, true);
        }
    }

    /**
     * Clears the first-open flag, reports HomePageShow for a confirmed type 1 guide opened from
     * the KidPopupTry entrance, and releases guideVisible so onResume may show a guide again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideCloseEvent(GuideCloseEvent closeEvent) {
        // 该事件还用于启动统计
        if (isFirstLaunch) {
            CounterStore.clearMainPageFirstOpen();
        }
        if (closeEvent.type == 1 && closeEvent.confirmed) {
            if (TextUtils.equals("KidPopupTry", statisticEntrance)) {
                Analytics.report("HomePageShow", new String[]{
                        "ifFirst",
                        isFirstLaunch ? "firstin" : "UnFirstin",
                        "pageEntrance",
                        "KidPopupTry"});

                homePageReported = true;
            }
        }
        guideVisible = false;
        if (mainFragment != null) {
            mainFragment.onGuideClose(closeEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the strategy dialog is up, nothing else on this screen is shown.
        if (checkForceUpdate()) {
            return;
        }
        // The online branch may show the age guide again on each resume of page 0 while no guide
        // is open and the countdown is at least 2.
        if (networkAvailable) {
            if (!guideVisible) {
                if (CounterStore.isShowAgeGuide()) {
                    if (mViewPager.getCurrentItem() == 0) {
                        CountdownEvent.Countdown countdown = (CountdownEvent.Countdown) ServiceLocator.getInstance()
                                .getConfig(139, CountdownEvent.class);
                        if (countdown != null) {
                            if (countdown.getCount() >= 2) {
                                guideVisible = true;
                                showRandomRecommend();
                            }
                        }
                    }
                }

                if (!homePageReported) {
                    if (TextUtils.equals("OldPopupTry", statisticEntrance)) {
                        if (isFirstLaunch) {
                            CounterStore.clearMainPageFirstOpen();
                        }
                        Analytics.report("HomePageShow", new String[]{
                                "ifFirst",
                                isFirstLaunch ? "firstin" : "UnFirstin",
                                "pageEntrance",
                                "OldPopupTry"});
                        homePageReported = true;
                    }
                }
            }
        } else {
            // When offline, each resume checks again: a restored connection closes the popup and
            // runs the startup path, otherwise the popup is shown; its own flag prevents a
            // duplicate.
            networkAvailable = NetworkUtils.isNetworkConnected();
            if (networkAvailable) {
                dismissNetworkPopup();
            } else {
                showNetworkErrorPopup();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The news page gets the key first, so it can handle back itself and consume the event.
        if (currentFragment instanceof NewsFragment && ((NewsFragment) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        // When the rate guide cannot be shown, a back press on the main page opens the retain
        // dialog with the recommended item instead of leaving; with no recommendation the default
        // handling runs. recommendManager must already be set by addItems.
        if (!AdController.canShowRateGuide()) {
            Fragment topFragment = findVisibleFragment();
            if (topFragment instanceof MainFragment) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 退出引导
                    FaceScanBean recommended = recommendManager.getRecommendBean();
                    if (recommended != null) {
                        MainPageRetainFragment.show(getSupportFragmentManager(), recommended);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the first attached fragment that is both visible and marked user-visible, or null
     * when none is.
     */
    public final Fragment findVisibleFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentExtras depends on.
        setIntent(intent);
        readIntentExtras();
        selectTab(initialTab);
    }

    /**
     * Starts a one-shot 20-second timer and keeps its disposable so onPageSelected and onDestroy
     * can cancel it. When it fires, tab 2 gets a badge at once and tab 1 after 300 seconds; early
     * is true, so existing timers for those tabs are left running.
     */
    public final void scheduleTabBadges() {
        idleTimerDisposable = Observable.timer(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                scheduleTabUpdate(2, 0, true);
                scheduleTabUpdate(1, 300, true);
            }
        });
    }

    /**
     * Schedules showTabBadge for a tab after the delay in seconds, keeping one pending timer per
     * tab. With early set, an active timer is kept and nothing new is scheduled; without it, the
     * active timer is disposed and replaced. For example, two calls for tab 1 with early false
     * leave only the second timer.
     */
    public final void scheduleTabUpdate(final int tab, final int delay, boolean early) {
        if (delayedTabDisposables == null) {
            delayedTabDisposables = new SparseArray<>();
        }
        Disposable pending = delayedTabDisposables.get(tab);
        if (pending == null || pending.isDisposed() || !early) {
            if (pending != null && !pending.isDisposed()) {
                pending.dispose();
            }
            Disposable disposable = Observable.just(tab)
                    .delay(delay, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer tab) throws Exception {
                            showTabBadge(tab.intValue());
                        }
                    });
            delayedTabDisposables.put(tab, disposable);
        }
    }

    /**
     * Index 0 is always valid once setupTabs has run, and higher indexes only after the delayed
     * fragments are added; page-dependent work is left to the pager's change listener.
     */
    public void selectTab(int index) {
        if (mViewPager != null && fragments != null && index < fragments.size()) {
            mViewPager.setCurrentItem(index, false);
            mTabLayout.onTabSelected(index);
        }
    }

    /**
     * The selected tab never gets a badge. Otherwise the badge count is a random number from 1 to
     * 20.
     */
    public final void showTabBadge(int tab) {
        if (selectedTab == tab) {
            return;
        }
        Random random = new Random(System.currentTimeMillis());
        int num = random.nextInt(20) + 1;
        mTabLayout.onBadgeUpdate(tab, num);
    }

    @Override
    public void onPostInit() {
        if (checkForceUpdate()) {
            return;
        }
        // A stored push dialog that is valid takes priority: the normal start waits until it is
        // closed (PushDialog runs onPostInit again then). Malformed JSON makes Gson throw.
        String message = AppPreferences.getInstance().getString("PUSH_DIALOG_MASSAGE");
        if (!TextUtils.isEmpty(message)) {
            Gson gson = new Gson();
            PushDialogData data = gson.fromJson(message, PushDialogData.class);
            if (data.isValid()) {
                PushDialog.show(this, data, "push");
                return;
            }
        }
        // The normal start runs only without a valid stored push dialog.
        readIntentExtras();
        networkAvailable = NetworkUtils.isNetworkConnected();
        AppLogger.log("networkAvailable", "===> networkAvailable: " + networkAvailable);
        // The badge timer is started only on this online path, and not when the network popup
        // later closes.
        if (networkAvailable) {
            checkStartupDialogs();
            AdItem.getInstance(this).dismiss(false);
            scheduleTabBadges();
        } else {
            showNetworkErrorPopup();
        }
        // The main page event is reported on both branches, whether or not the network is up.
        AdReporter.getInstance().reportPageEvent("page", "page", "page_main");
    }

    /**
     * Shows the blocking strategy dialog when the ad controller reports the disabled state and
     * returns true so callers stop. Otherwise it dismisses any strategy dialog left from an
     * earlier check and returns false.
     */
    public final boolean checkForceUpdate() {
        if (AdController.isAdDisabled()) {
            PushDialogData dialog = new PushDialogData("抱歉，因技术升级，\nAPP暂停服务", true);
            PushDialog.show(this, dialog, "strategy");
            return true;
        } else {
            PushDialog.dismiss(this, "strategy");
            return false;
        }
    }

    /**
     * Registers the recommendation manager and the unlock video ad as plugins. The ad starts
     * loading here so it can be shown as soon as the unlock dialog asks for it.
     */
    @Override
    public void addItems(List<BaseItem> plugins) {
        plugins.add(recommendManager = new RecommendManager(getApplicationContext()));
        unlockAd = new FullScreenVideoAd(this, 1024L, "unlockFuncad", null);
        plugins.add(unlockAd);
        unlockAd.loadAd(this);
    }

    /**
     * Only a home-card tap on a locked item goes through the unlock dialog: one button requests
     * the video ad and passes the bean and trigger on to the callback, and the other launches the
     * function with shared set to true. Every other path marks LockedFunctionNo, unless
     * LockedFunctionYes has already been recorded, and then launches.
     */
    public void openRecommendedFunction(final FaceScanBean bean, final String trigger, final boolean shared) {
        boolean fromHomeCard = TextUtils.equals(trigger, "HomepageCard");
        if (fromHomeCard && ItemRepository.getInstance().isLocked(bean.getItemId())) {
            CounterStore.setLockedFunctionName("LockedFunctionYes");
            UnlockFunDialog.show(this, bean.getTitle(), bean.getItemId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockAdShown = unlockAd.requestShowAd(MainActivity.this, new UnlockAdCallback(MainActivity.this, 1, bean, trigger, shared));
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchFunction(bean, trigger, false, true);
                }
            });
        } else {
            if (!TextUtils.equals(CounterStore.getLockedFunctionName(), "LockedFunctionYes")) {
                CounterStore.setLockedFunctionName("LockedFunctionNo");
            }
            launchFunction(bean, trigger, false, shared);
        }
    }

    /**
     * Maps the item id to its camera flow: 1 rejuvenation, 3 animal prediction, 4 matting and 2
     * emotion. Only ids 1 and 3 raise the usage counter, and home-card triggers add a HomePageHot
     * event for 1, 3 and 4. Any other id opens nothing, but the active report off the UI thread
     * still runs.
     */
    public final void launchFunction(FaceScanBean bean, String trigger, boolean fromAgeGuide, boolean shared) {
        ItemRepository.getInstance().setRecommendShown(shared);
        boolean fromHomeCard = TextUtils.equals(trigger, "HomepageCard");
        switch (bean.getItemId()) {
            case 1:
                Analytics.report("youngface");
                recommendManager.recordFunctionUsed(4);
                CounterStore.setFunUsage(CounterStore.getFunUsage() + 1);
                TakePhotoActivity.startWithSource(this, "ACTION_REJUVENATION_SHUTTER", trigger, fromAgeGuide);
                if (fromHomeCard) {
                    Analytics.report(
                            "HomePageHot",
                            new String[]{
                                    "ifFirst",
                                    CounterStore.consumeSpFirstKey("HomePageHot1") ? "firstin" : "UnFirstin",
                                    "functionItem",
                                    "Rejuvenation"}
                    );
                }

                break;
            case 3:
                Analytics.report("AnimalPredict");
                recommendManager.recordFunctionUsed(2048);
                CounterStore.setFunUsage(CounterStore.getFunUsage() + 1);
                TakePhotoActivity.startWithSource(this, "ACTION_ANIMAL_PREDICT", trigger, fromAgeGuide);
                if (fromHomeCard) {
                    Analytics.report(
                            "HomePageHot",
                            new String[]{"functionItem", "AnimalPredict"}
                    );
                }
                break;
            case 4:
                recommendManager.recordFunctionUsed(32768);
                TakePhotoActivity.startMatting(this, 0, trigger, fromAgeGuide, true);
                if (fromHomeCard) {
                    Analytics.report(
                            "HomePageHot",
                            new String[]{"functionItem", "PS"}
                    );
                }
                break;
            case 2:
                TakePhotoActivity.startWithSource(this, "ACTION_EMOTION", trigger, fromAgeGuide);
                break;
            default:
                break;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                AdReporter.getInstance().reportActive();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the network poll and the idle and badge timers so they cannot touch the dialog or
        // the tab bar after the activity is destroyed.
        if (networkRetryDisposable != null && !networkRetryDisposable.isDisposed()) {
            networkRetryDisposable.dispose();
        }
        if (idleTimerDisposable != null) {
            idleTimerDisposable.dispose();
        }
        // The loop condition also covers the case where no badge timer was ever scheduled and the
        // map was never created.
        for (int i = 0; delayedTabDisposables != null && i < delayedTabDisposables.size(); i++) {
            delayedTabDisposables.valueAt(i).dispose();
        }
        super.onDestroy();
    }
}
