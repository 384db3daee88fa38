/*
 * Drives one full-screen video ad scene through an AdController, covering loading, showing and a
 * persisted show-count gate. loadAd applies the controller's config and runs a chain of checks
 * before starting a request; with no config cached it fetches one and resumes from onAdAvailable.
 * requestShowAd either shows a ready ad or stores the activity, callback and isPendingShow flag
 * and starts a load. After that load, onAdLoaded shows the ad, while onAdError and onAdRendered
 * release the stored callback. The owner's destroy event releases the controller and the activity
 * reference.
 */
package defaultpackage;

import android.arch.lifecycle.LifecycleOwner;
import android.app.Activity;

import com.components.ALifecycleObserver;
import com.money.common.util.SceneStatistics;
import com.money.xy.R;
import com.ui.Asa;

import java.lang.ref.WeakReference;

/**
 * 全屏视频广告辅助类
 **/
public class FullScreenVideoAd extends BaseItem<MainView> implements AdEventListener {

    public AdController adManager;
    /**
     * Seconds, not milliseconds: showAd multiplies by 1000 and compares against the controller's
     * last show time.
     */
    public int minSecondsBetweenShows = 1;
    /**
     * Bound on adManager.getShowCount() in isWithinLoadLimit; 99 holds only until a config is
     * applied.
     */
    public int maxTryCount = 99;
    public int requestCount;
    /**
     * Start time of the last load request; loadAd refuses a new one until loadIntervalMillis has
     * passed.
     */
    public long lastLoadTimeMillis;
    public long loadIntervalMillis;
    /**
     * Threshold for the persisted show count; it is 0 until a config is applied, so every show
     * passes the gate until then.
     */
    public int maxShowCount;
    public int loadRateLimit;
    public String adCacheKey;
    public String adUnitId;
    /**
     * Assigned only in onAdLoaded; every AdCache lookup in this class is keyed by it.
     */
    public String sceneName;
    public boolean isLoading;
    public boolean isPendingShow;
    public boolean showErrorToast = false;
    /**
     * True when loading waits for the controller's config or could not start; onAdAvailable
     * resumes or abandons it.
     */
    public boolean isLoadPending;
    /**
     * Held weakly so a waiting load or show does not keep a finished activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Callback of the current request: run with 0 when the ad renders or fails to load, cancelled
     * when a show cannot proceed.
     */
    public DelayedTask showCallback;

    /**
     * Uses the service scene plus scene name as the controller identifier.
     */
    public FullScreenVideoAd(LifecycleOwner owner, long placementFlag, String serviceScene, String sceneName) {
        // With sceneName null the identifier is serviceScene alone; otherwise they are
        // concatenated, so "a" and "b" give "ab".
        this(owner, placementFlag, sceneName != null ? serviceScene + sceneName : serviceScene, serviceScene, sceneName);
    }

    public FullScreenVideoAd(LifecycleOwner owner, long placementFlag, String identifier, String serviceScene, String sceneName) {
        super(AppContextHolder.getContext());
        // The observer is not stored; only the owner's destroy callback matters here.
        new ALifecycleObserver(owner, new ALifecycleObserver.LifecycleListener() {
            @Override
            public void destroy() {
                super.destroy();
                FullScreenVideoAd.this.releaseReferences();
            }
        });
        // adUnitId keeps the sceneName argument and is what listeners receive in onAdLoad,
        // separate from the sceneName field set later.
        this.adUnitId = sceneName;
        adManager = new AdController(125, placementFlag, identifier, serviceScene, sceneName, null);
        adCacheKey = adManager.getAdSceneName();
        adManager.setListener(new AdController.AdListener() {

            @Override
            public void onAdAvailable(boolean isAvailable) {
                // Resumes a load that loadAd deferred for lack of config, but only when
                // availability is reported and the activity is still reachable.
                if (isAvailable && isLoadPending && activityRef != null && activityRef.get() != null) {
                    AdConfig.AdSettings entry = adManager.getAdResponse();
                    if (entry != null) applyCacheEntry(entry);
                    loadAd(activityRef.get());
                } else {
                    // Otherwise a deferred load's waiting callback is cancelled, and both load
                    // flags reset either way.
                    if (isLoadPending && showCallback != null) {
                        showCallback.cancel();
                        showCallback = null;
                    }
                    isLoading = false;
                    isLoadPending = false;
                }
            }

            @Override
            public void onAdLoaded(String scene) {
                super.onAdLoaded(scene);
                // isLoading marks a load in flight; clearing it here lets the next loadAd start a
                // fresh request.
                isLoading = false;
                FullScreenVideoAd.this.sceneName = scene;
                MainView listener = getListener();
                if (listener != null) listener.onAdLoad(adUnitId);
                // 广告加载完成后，若当前正在等待展示，则立即执行展示操作
                if (isPendingShow && activityRef != null) {
                    isPendingShow = false;
                    Activity activity = activityRef.get();
                    // A caller whose activity has finished or been collected is still released
                    // with 0 instead of waiting.
                    if (activity != null && !activity.isFinishing()) showAd(activity, showCallback);
                    else {
                        if (showCallback != null) showCallback.run(0L);
                    }
                }
            }

            @Override
            public void onAdError(String adId) {
                super.onAdError(adId);
                isLoading = false;
                isPendingShow = false;
                // 加载失败回调，立即执行回调并按需给出提示
                if (showCallback != null) {
                    if (showErrorToast) ToastHelper.show("视频加载失败");
                    // A waiting caller is released immediately rather than left hanging on a
                    // failed load, and only once.
                    showCallback.run(0L);
                    showCallback = null;
                }
            }

            @Override
            public void onAdRewarded(String adId) {
                super.onAdRewarded(adId);
            }

            @Override
            public void onAdRendered(String adId) {
                super.onAdRendered(adId);
                // 广告展示回调，立即执行回调
                if (showCallback != null) showCallback.run(0L);
                showCallback = null;
                isPendingShow = false;
            }
        });

        // Applies any config already cached so limits are set before the first load or show call.
        AdConfig.AdSettings entry = adManager.getAdResponse();
        if (entry != null) applyCacheEntry(entry);
    }

    /**
     * 释放广告控制器与页面引用
     */
    public void releaseReferences() {
        if (adManager != null) adManager.release();
        if (activityRef != null) activityRef.clear();
    }

    /**
     * 获取缓存的广告
     */
    public AdCache.CachedAd getCachedAd() {
        return AdCache.getInstance().getCachedAd(sceneName);
    }

    /**
     * 获取广告时间间隔（毫秒），无配置时为 15 秒
     */
    public long getAdTimeoutMillis() {
        AdConfig.AdSettings entry = adManager.getAdResponse();
        // Without config the answer is 15000 ms; with config it equals what applyCacheEntry stores
        // in loadIntervalMillis.
        return entry != null ? entry.getTimeIntervalMillis() : 15000L;
    }

    /**
     * 展示计数是否已达到配置的间隔次数
     */
    public final boolean isDailyLimitReached() {
        // A show may proceed only once the stored count reaches maxShowCount: with maxShowCount 2
        // the first two requests are blocked (count 1, then 2), the third may show, and a
        // successful launch resets the count to 0.
        int count = PrefsStore.getInstance().getInt("sp_s_c_" + adCacheKey, 0);
        return count >= maxShowCount;
    }

    /**
     * 加载次数未达上限时返回 true，否则记录失败并返回 false
     */
    public final boolean isWithinLoadLimit() {
        // Uses the controller's show count, not requestCount; a refusal is logged as load_ad_max.
        if (adManager.getShowCount() >= maxTryCount) {
            adManager.newStatisticBuilder().addFail("load_ad_max").statistic(SceneStatistics.EVENT_NO_SHOW);
            return false;
        }
        return true;
    }

    /**
     * 重置展示计数
     */
    public final void resetDailyShowCount() {
        PrefsStore.getInstance().putInt("sp_s_c_" + adCacheKey, 0);
    }

    /**
     * 增加展示计数
     */
    public final void incrementDailyShowCount() {
        int old = PrefsStore.getInstance().getInt("sp_s_c_" + adCacheKey, 0);
        // A missing key reads as 0, so the first increment stores 1.
        PrefsStore.getInstance().putInt("sp_s_c_" + adCacheKey, old + 1);
    }

    /**
     * 应用广告配置
     */
    public final void applyCacheEntry(AdConfig.AdSettings entry) {
        // maxShowCount comes from the config's show interval and loadRateLimit from its show rate.
        maxTryCount = entry.getMaxTryCount();
        loadRateLimit = entry.getShowAdRate();
        requestCount = entry.getRequestCount();
        loadIntervalMillis = entry.getTimeIntervalMillis();
        maxShowCount = entry.getShowInterval();
    }

    /**
     * 加载广告
     */
    public boolean loadAd(Activity activity) {
        // Returns false when nothing was started or queued, and true when a request is in flight,
        // started, or failed to start with a config refetch queued.
        if (AdController.isAdDisabled() || !AdSwitch.enabled) {
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        AdConfig.AdSettings entry = adManager.getAdResponse();
        // Without config the activity is kept and a config fetch started so onAdAvailable can call
        // back here.
        if (entry == null) {
            isLoadPending = true;
            adManager.loadAdResponse();
            activityRef = new WeakReference<>(activity);
            return false;
        }
        applyCacheEntry(entry);

        // 正在加载中，不重复加载
        if (isLoading) {
            return true;
        }

        if (!AdLoadChecker.canLoad()) {
            return false;
        }

        // 检查广告源是否已准备好
        if (AdCache.getInstance().isAdReady(sceneName, adManager.newStatisticBuilder())) {
            // A ready and already loaded ad stops the load; a ready but unloaded one is only
            // logged and loading continues.
            if (AdCache.getInstance().hasLoadedAd(sceneName)) {
                adManager.newStatisticBuilder().addFail("load_has_ad").statistic(SceneStatistics.EVENT_NO_SHOW);
                return false;
            }
            adManager.newStatisticBuilder().addFail("has_ad_but_not_loaded").statistic(SceneStatistics.EVENT_NO_SHOW);
        }

        // 时间间隔和加载速率检查
        if (System.currentTimeMillis() - lastLoadTimeMillis < loadIntervalMillis) {
            // With loadIntervalMillis 15000 and the last load 10000 ms ago, this rejection fires.
            adManager.newStatisticBuilder().addFail("time_interval").statistic(SceneStatistics.EVENT_NO_SHOW);
            return false;
        }
        if (!AdRateChecker.check(loadRateLimit)) {
            adManager.newStatisticBuilder().addFail("load_rate").statistic(SceneStatistics.EVENT_NO_SHOW);
            return false;
        }

        // 移除加载键并检查广告请求次数上限
        adManager.removePendingKey(sceneName);
        // The pending key is removed before the limit check, so it is gone even when the limit
        // blocks the load.
        if (!isWithinLoadLimit()) return false;
        // Set before the request so concurrent calls return early; cleared in onAdLoaded and
        // onAdError, or below when no request starts.
        isLoading = true;
        lastLoadTimeMillis = System.currentTimeMillis();
        // The width is the screen width in dp minus 40; a false return means no request started
        // and the load becomes pending.
        isLoadPending = !adManager.showAdInActivity(activity, ScreenUtils.getScreenWidthDp() - 40);
        // 未能发起加载时，清除加载中标记并重新拉取广告配置
        if (isLoadPending) {
            isLoading = false;
            adManager.loadAdResponse();
        }

        // True also covers the pending case, so requestShowAd keeps its stored state and waits.
        return true;
    }

    /**
     * 请求显示广告，必要时会触发加载或直接展示
     */
    public boolean requestShowAd(Activity activity, DelayedTask successCallback) {
        // 全局展示开关检查
        if (AdController.isAdDisabled()) {
            successCallback.cancel();
            return false;
        }
        boolean result = false;
        // 展示计数未达到间隔次数时拦截展示
        if (isDailyLimitReached()) {
            // 已缓存广告，直接展示
            if (AdCache.getInstance().isAdReady(sceneName, adManager.newStatisticBuilder())) {
                // A ready ad skips loading; showAd runs its own checks and cancels the callback on
                // failure.
                result = showAd(activity, successCallback);
            } else {
                // Stored before loadAd so the listener callbacks find the activity and callback
                // when the load completes.
                activityRef = new WeakReference<>(activity);
                isPendingShow = true;
                showCallback = successCallback;
                result = loadAd(activity);
                if (result) {
                    if (showErrorToast) ToastHelper.show("视频正在加载，请稍候");
                } else {
                    // A load deferred until the config arrives keeps the activity it needs.
                    if (!isLoadPending) activityRef.clear();
                    // The pending show is dropped so a later onAdLoaded does not show unasked.
                    isPendingShow = false;
                    showCallback = null;
                }
            }
        } else {
            // A blocked request still advances the count toward maxShowCount.
            incrementDailyShowCount();
            adManager.newStatisticBuilder().addFail("show_interval").statistic(SceneStatistics.EVENT_NO_SHOW);
        }
        if (!result && successCallback != null) successCallback.cancel();
        if (!result && showErrorToast)
            ToastHelper.show("视频加载失败");

        return result;
    }

    /**
     * 显示广告
     */
    public boolean showAd(Activity activity, DelayedTask successCallback) {
        if (AdController.isAdDisabled()) {
            successCallback.cancel();
            return false;
        }

        adManager.newStatisticBuilder().statistic(SceneStatistics.EVENT_SHOW_CALL);

        boolean canShow = true;
        // Checks continue after a failure so each reason is logged separately.
        if (!isDailyLimitReached()) {
            incrementDailyShowCount();
            canShow = false;
            adManager.newStatisticBuilder().addFail("show_interval").statistic(SceneStatistics.EVENT_NO_SHOW);
        }
        if (activity == null) {
            canShow = false;
            adManager.newStatisticBuilder().addFail("activity_null").statistic(SceneStatistics.EVENT_NO_SHOW);
        }
        if (!AdCache.getInstance().isAdReady(sceneName, adManager.newStatisticBuilder())) {
            canShow = false;
            adManager.newStatisticBuilder().addFail("show_no_ad").statistic(SceneStatistics.EVENT_NO_SHOW);
        }
        if (canShow) {
            // 时间间隔检查，防止过于频繁展示
            if (System.currentTimeMillis() - adManager.getLastShowTime() < minSecondsBetweenShows * 1000L) {
                canShow = false;
                adManager.newStatisticBuilder().addFail("show_interval").statistic(SceneStatistics.EVENT_NO_SHOW);
            }
        }
        // A null source is reported only when every earlier check passed.
        Object adSource = AdCache.getInstance().getAd(sceneName);
        if (canShow && adSource == null) {
            canShow = false;
            adManager.newStatisticBuilder().addFail("show_ad_null").statistic(SceneStatistics.EVENT_NO_SHOW);
        }
        if (canShow) {
            // Stored before launch so onAdRendered can run it once the ad displays.
            showCallback = successCallback;
            AdLauncher.Builder builder = new AdLauncher.Builder(activity, Asa.class);
            builder.setSceneName(sceneName);
            builder.setRequestCount(requestCount);
            builder.setLayoutRes(R.layout.commercialize_ad_full_screen);
            // Height is 9/16 of the content width in pixels: a 360 dp screen gives 320 dp, and at
            // 3 px per dp 960 px times 0.5625 is 540.
            int contentHeight = (int) (ScreenUtils.dp2px(ScreenUtils.getScreenWidthDp() - 40) * 0.5625);
            builder.setHeight(contentHeight);
            builder.setFullScreen(true);
            builder.setStatistic(adManager.newStatisticBuilder());

            // The launcher's result becomes the return value, so a failed launch also cancels the
            // callback below.
            canShow = builder.launch(adSource);

            adManager.newStatisticBuilder().addSdkName(AdCache.getInstance().getSdkName(adSource)).addUnitId(AdCache.getInstance().getUnitId(adSource)).statistic(SceneStatistics.EVENT_ENTRANCE_AD);
            // Only a successful launch resets the count.
            if (canShow) resetDailyShowCount();
        }
        if (!canShow && successCallback != null) successCallback.cancel();
        return canShow;
    }

    /**
     * 设置是否展示错误提示
     */
    public void setShowErrorToast(boolean show) {
        this.showErrorToast = show;
    }

    /**
     * 记录外部入口埋点
     */
    public void reportCustomFailure(String entrance) {
        adManager.addEntrance(entrance);
    }

    /**
     * 记录失败原因埋点
     */
    public void reportFailure(String msg) {
        adManager.newStatisticBuilder().addFail(msg).statistic(SceneStatistics.EVENT_NO_SHOW);
    }

    @Override
    public void release() {
        // Pending state is dropped before the base release so no stale callback outlives it.
        if (activityRef != null) activityRef.clear();
        isPendingShow = false;
        showCallback = null;
        super.release();
    }

    /**
     * 是否没有广告配置
     */
    public boolean isAdCacheEmpty() {
        // True until a config is cached, in which case loadAd defers.
        return adManager.getAdResponse() == null;
    }

}
