/*
 * Manages ad requests for one ad scene. It loads that scene's settings from AdSettingsManager,
 * either at once or later through a StrategyLoadedEvent on EventBus. showAd and showAdInActivity
 * build AdManager requests, and filterRequestSources first drops any source that has hit its daily
 * show limit or was shown too recently. AdCallback persists show counts and times in AppPrefs and
 * forwards SDK events to an AdListener on the UI thread. The constructor registers with EventBus
 * and AdStateHub and resets daily counters, and release must be called to unregister and cancel
 * pending requests.
 */
package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.money.common.util.SceneStatistics;
import com.money.common.utils.thread.ThreadPool;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class AdController implements AdStateHub.Observer {
    /**
     * Stays true while settings are awaited, so repeated loadAdResponse calls return early until
     * settings arrive directly or through onStrategyLoaded.
     */
    public boolean loading;
    /** 广告相关配置 */
    public AdConfig.AdSettings adResponse;
    /**
     * Maximum shows per source name, from the settings; null disables the limit check in
     * filterRequestSources.
     */
    public Map<String,Integer> sourceShowLimits;
    /**
     * Minimum minutes between shows of the same source, from the settings; null disables the
     * interval check.
     */
    public Map<String,Float> requestIntervalMinutes;
    public int adType;
    public long placementFlag;
    /** 广告页面名称 */
    public String adSceneName;
    public SceneStatistics.AdStatisticBuilder statisticBuilder;
    public String adUnitId;
    /**
     * Suffixes only: the constructor prefixes each with adSceneName to make per-scene preference
     * keys, so scene "mainexit" gives "mainexit_show_ad_time".
     */
    public String showTimeKey = "_show_ad_time";
    public String showCountKey = "_show_ad_count";
    public String sourceShowCountKey = "_source_show_ad_count";
    public String sourceShowTimeKey = "_source_show_ad_time";
    /**
     * Caches of the persisted per-source JSON maps, null until filterRequestSources or
     * saveSourceShow first fills them.
     */
    public Map<String,Integer> sourceShowCounts;
    public Map<String,Long> sourceShowTimes;

    public AdListener listener;
    /**
     * Ids of requests whose ad has been shown (added in AdCallback.onAdShown); release and
     * removePendingKey cancel them through AdManager.
     */
    public List<String> pendingKeys = new ArrayList<>();
    public int showCount;
    /**
     * Most recent request; showAdInActivity checks it so a second request is not started while
     * this one is still loading.
     */
    public AdManager.AdRequest adRequest;
    /**
     * Id of every request issued by this controller, cleared on release.
     */
    public List<String> requestKeys = new ArrayList<>();

    public AdController(int adType, long placementFlag, String serviceScene, String scene, String adUnitId){
        // Scene name is the plain concatenation, so serviceScene "main" and scene "exit" give
        // adSceneName "mainexit".
        this(adType, placementFlag, serviceScene + scene, serviceScene, scene, adUnitId);
    }


    public AdController(int adType, long placementFlag, String adSceneName, String serviceScene, String scene, String adUnitId){
        this.adType = adType;
        this.placementFlag = placementFlag;
        this.adSceneName = adSceneName;
        // Prefixing must happen before the day check below, which reads and writes these keys.
        showTimeKey = adSceneName + showTimeKey;
        showCountKey = adSceneName + showCountKey;
        sourceShowCountKey = adSceneName + sourceShowCountKey;
        sourceShowTimeKey = adSceneName + sourceShowTimeKey;
        statisticBuilder = SceneStatistics.AdStatisticBuilder.newInstance(adUnitId, serviceScene, null, scene);
        statisticBuilder.setSpShowCount(showCountKey);
        statisticBuilder.serviceAdScene = serviceScene;
        // Registration here means every instance must later call release, or EventBus and
        // AdStateHub keep a reference to it.
        EventBus.getDefault().register(this);
        AdStateHub.getInstance().register(this);

        // No listener can be set yet during construction, so only later loads can notify a
        // listener.
        loadAdResponse();
        boolean showAdToday = false;
        // A stored show time of 0 (never shown) is not the same day, so a first run takes the
        // reset path.
        if(TimeUtil.isSameDay(System.currentTimeMillis(), AppPrefs.getInstance().getLong(showTimeKey, 0L))){
            showCount = AppPrefs.getInstance().getInt(showCountKey);
            showAdToday = true;
        }
        // A new day resets all show counters and per-source records
        if(!showAdToday){
            // Clearing both JSON strings to "{}" makes the lazy loads in filterRequestSources
            // start with empty per-source maps.
            showCount = 0;
            AppPrefs.getInstance().putInt(showCountKey, 0);
            AppPrefs.getInstance().putString(sourceShowCountKey, "{}");
            AppPrefs.getInstance().putString(sourceShowTimeKey, "{}");
            if(sourceShowCounts != null){
                sourceShowCounts.clear();
            }
            if(sourceShowTimes != null){
                sourceShowTimes.clear();
            }
        }
    }

    public void loadAdResponse(){
        if (loading) {
            return;
        }
        loading = true;
        // When settings are not available yet, adResponse is null and loading stays true, so the
        // values arrive later through onStrategyLoaded.
        adResponse = AdSettingsManager.getInstance().getSettings(adType, placementFlag);
        if(adResponse != null){
            adUnitId = adResponse.getAdUnitId();
            adResponse.getAdIds();
            sourceShowLimits = adResponse.getSourceShowLimits();
            requestIntervalMinutes = adResponse.getRequestIntervalMinutes();
            loading = false;
            if(listener != null){
                // Availability means a non-empty unit id; a settings object without a unit id
                // reports false.
                listener.onAdAvailable(!TextUtils.isEmpty(adUnitId));
            }
        }

    }

    public static boolean isTestEnabled(){
        return false;
    }

    public static boolean isAdEnabled(){
        return true;
    }

    public static boolean isPreloadEnabled(){
        return false;
    }

    public SceneStatistics.AdStatisticBuilder newStatisticBuilder() {
        return SceneStatistics.AdStatisticBuilder.newInstance(statisticBuilder);
    }

    public String getAdSceneName() {
        return adSceneName;
    }

    /**
     * Delivered on the main thread. Unlike loadAdResponse, it clears loading even when the event
     * carries null settings, so a later onPrepare can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStrategyLoaded(StrategyLoadedEvent event){
        // Only the event whose key matches this controller's ad type and placement flag is
        // applied; events for other controllers are ignored.
        if(TextUtils.equals(event.getKey(),AdSettingsManager.getInstance().getKey(adType, placementFlag))){
            adResponse = event.getAdSettings();
            if(adResponse != null) {
                adUnitId = adResponse.getAdUnitId();
                adResponse.getAdIds();
                sourceShowLimits = adResponse.getSourceShowLimits();
                requestIntervalMinutes = adResponse.getRequestIntervalMinutes();
            }
            loading = false;
            if(listener != null) {
                listener.onAdAvailable(!TextUtils.isEmpty(adUnitId));
            }
        }
    }


    public static void setAdDebugMode(boolean debugMode){

    }

    public static boolean isAdDisabled() {
        // Reads config entry 139 as a RateGuideConfig; with no such config, ads count as not
        // disabled.
        CountdownEvent.RateGuideConfig rateGuideConfig = (CountdownEvent.RateGuideConfig) ServiceLocator.getInstance().getConfig(139, CountdownEvent.class);
        if (rateGuideConfig != null) {
            return rateGuideConfig.isDisabled();
        }else{
            return false;
        }
    }

    @Override
    public void onPrepare() {
        // AdStateHub calls this, retrying the load that may have been left pending by the
        // constructor.
        loadAdResponse();
    }

    public void release(){
        // Cancels every shown request through AdManager, then drops the listener so queued UI
        // callbacks find it null and do nothing.
        EventBus.getDefault().unregister(this);
        AdStateHub.getInstance().unregister(this);
        for (String key : pendingKeys) {
            AdManager.getInstance().cancel(key, false);
        }
        listener = null;
        requestKeys.clear();
    }

    @Override
    public int getAdType() {
        return adType;
    }

    public AdConfig.AdSettings getAdResponse() {
        return adResponse;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static boolean canShowRateGuide(){
        // When the result is false, DebugHelper is switched into debug mode before returning.
        boolean result = isAdEnabled() || shouldShowRateGuide();
        if(!result){
            DebugHelper.getInstance().setDebugMode(true);
        }
        return result;
    }

    public static boolean shouldShowRateGuide() {
        // Config entry 142 must exist and enable the rate guide; the preference then decides,
        // defaulting to true when never written.
        CountdownEvent.RateGuideConfig rateGuideConfig = (CountdownEvent.RateGuideConfig) ServiceLocator.getInstance().getConfig(142, CountdownEvent.class);
        if(rateGuideConfig != null && rateGuideConfig.isRateGuideEnabled()){
            return PrefsStore.getInstance().getBoolean("NEED_SHOW_RATE_GUIDE", true);
        }else{
            return false;
        }
    }

    public void addEntrance(String entrance){
        statisticBuilder.addEntrance(entrance);
    }

    public long getLastShowTime(){
        // The value is written by AdCallback.onAdShown under the same per-scene key.
        return AppPrefs.getInstance().readLong(showTimeKey, 0L);
    }

    public int getShowCount() {
        return showCount;
    }

    public boolean showAd(Context context, int location){
        // Uses the current time in milliseconds as the scene name, so each call gets its own scene
        // label.
        return showAd(context, location, adUnitId, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns true once a request has been handed to AdManager, not when an ad is shown; it
     * returns false only for an empty unit id or when isAdDisabled holds.
     */
    public final boolean showAd(Context context, int location, String unitId, String scene){
        if(TextUtils.isEmpty(unitId)){
            return false;
        }
        if(isAdDisabled()){
            return false;
        }
        adRequest = AdManager.getInstance().createRequest();
        adRequest.setAdType(adType);
        adRequest.setAdUnitId(unitId);
        adRequest.setAdSceneName(adSceneName);
        adRequest.setStatisticBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statisticBuilder));
        adRequest.setSceneName(scene);
        adRequest.setContext(context);
        adRequest.configure(context, location, 0, 5);
        adRequest.setTimeout(context,  30);
        adRequest.prepare(context);
        adRequest.load(context, location, 0);
        // The id is read only after load, and each callback is bound to it, so listener events
        // report this request's id.
        String key = adRequest.getId();
        requestKeys.add(key);
        adRequest.setCallback(new AdCallback(key));
        // Sources are filtered before requestAd, so sources over their limit or inside their
        // interval are never asked for an ad.
        filterRequestSources(adRequest.getSources());
        AdManager.getInstance().requestAd(context, adRequest);
        statisticBuilder.statistic(SceneStatistics.EVENT_AD_REQUEST);
        return true;
    }

    /**
     * Same flow as showAd, but bound to an Activity with extra bindContext and init steps and no
     * scene name.
     */
    public boolean showAdInActivity(Activity activity, int location){
        if(TextUtils.isEmpty(adUnitId)){
            return false;
        }
        if(isAdDisabled()){
            return false;
        }
        // Returns true without a new request while the previous one is still loading, so a
        // repeated tap does not start a duplicate request.
        if(adRequest != null && adRequest.isLoading()){
            return true;
        }
        adRequest = AdManager.getInstance().createRequest();
        adRequest.setAdType(adType);
        adRequest.setAdUnitId(adUnitId);
        adRequest.setAdSceneName(adSceneName);
        adRequest.setStatisticBuilder(SceneStatistics.AdStatisticBuilder.newInstance(statisticBuilder));
        adRequest.setContext(activity);
        adRequest.bindContext(activity);
        adRequest.init(activity, 0, 0, 0);
        adRequest.configure(activity, location, 0, 5);
        adRequest.setTimeout(activity, 30);
        adRequest.prepare(activity);
        adRequest.load(activity, location, 0);
        String key = adRequest.getId();
        requestKeys.add(key);
        adRequest.setCallback(new AdCallback(key));
        filterRequestSources(adRequest.getSources());
        AdManager.getInstance().requestAd(activity, adRequest);
        statisticBuilder.statistic(SceneStatistics.EVENT_AD_REQUEST);
        return true;
    }

    public static List getPendingKeys(AdController controller) {
        return controller.pendingKeys;
    }

    public void removePendingKey(String pendingKey) {
        // Removes the id from the list and cancels the request through AdManager.
        pendingKeys.remove(pendingKey);
        AdManager.getInstance().cancel(pendingKey, false);
    }

    public void statisticAdRequest(String sourceName, String unitId) {
        // Copies the shared builder so the sdk name and unit id tags do not leak into later
        // statistics.
        SceneStatistics.AdStatisticBuilder builder = SceneStatistics.AdStatisticBuilder.newInstance(statisticBuilder).addSdkName(sourceName).addUnitId(unitId);
        builder.statistic(SceneStatistics.EVENT_SOURCE_REQUEST);
        builder.statistic(SceneStatistics.EVENT_SOURCE_ATTEMPT);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public static int incrementShowCount(AdController controller) {
        // Pre-increment, so the new value is returned; a count of 2 becomes 3, and onAdShown
        // stores 3.
        return ++controller.showCount;
    }

    public static String getShowCountKey(AdController controller) {
        return controller.showCountKey;
    }

    public static String getShowTimeKey(AdController controller) {
        return controller.showTimeKey;
    }

    public static AdListener getListener(AdController controller) {
        return controller.listener;
    }

    /** Removes sources that reached their show limit or were shown within their request interval. */
    public void filterRequestSources(Map<String, SourceInfo> sources) {
        // Gson parses a raw HashMap's numbers as Double, hence the Double cast and intValue; an
        // entry that fails to convert is logged and skipped, leaving that source unlimited.
        if (sourceShowLimits != null) {
            if(sourceShowCounts == null){
                sourceShowCounts = new HashMap<>();
                String json = AppPrefs.getInstance().getString(sourceShowCountKey, "{}");
                HashMap<String,Number> jsonMap = new Gson().fromJson(json,HashMap.class);
                for(Object key : jsonMap.keySet()){
                    try{
                        Double value = (Double) jsonMap.get(key);
                        sourceShowCounts.put((String) key,value.intValue());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            for (String source : sourceShowLimits.keySet()) {
                if (sourceShowCounts.containsKey(source)) {
                    // A source is dropped once its count reaches the limit: with limit 3 and count
                    // 3 it is removed, and with count 2 it stays. A source with no recorded count
                    // is never removed here.
                    if (sourceShowCounts.get(source) >= sourceShowLimits.get(source)) {
                        sources.remove(source);
                    }
                }
            }
        }
        // Time values are loaded lazily in the same way as counts, converted with longValue.
        if(requestIntervalMinutes != null){
            if(sourceShowTimes == null){
                sourceShowTimes = new HashMap<>();
                String json = AppPrefs.getInstance().getString(sourceShowTimeKey, "{}");
                HashMap<String,Number> jsonMap = new Gson().fromJson(json,HashMap.class);
                for(Object key : jsonMap.keySet()){
                    try{
                        Double value = (Double) jsonMap.get(key);
                        sourceShowTimes.put((String) key,value.longValue());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            long timeNow = System.currentTimeMillis();
            for(String source : requestIntervalMinutes.keySet()){
                // Sources never shown, or not among this request's candidates, are left alone.
                Long sourceShowTime = sourceShowTimes.get(source);
                if(sourceShowTime == null){
                    continue;
                }
                if(!sources.containsKey(source)){
                    continue;
                }
                if(requestIntervalMinutes.containsKey(source)){
                    // The interval is converted from minutes to milliseconds: 30 minutes is
                    // 1,800,000 ms, so a source shown 600,000 ms ago is removed and logged as
                    // skipped with reason "request_interval".
                    if(timeNow - sourceShowTime < requestIntervalMinutes.get(source) * 60000.0F){
                        sources.remove(source);
                        SceneStatistics.AdStatisticBuilder.newInstance(statisticBuilder).addSdkName(source).addError("request_interval").statistic(SceneStatistics.EVENT_SOURCE_SKIPPED);
                    }
                }
            }
        }
    }

    public static void recordSourceShow(AdController controller, String sdkName) {
        controller.saveSourceShow(sdkName);
    }


    public final void saveSourceShow(String sdkName) {
        // An empty sdk name is ignored, so neither the count nor the time is updated.
        if(TextUtils.isEmpty(sdkName)){
            return;
        }
        int showCount;
        if(sourceShowCounts == null){
            sourceShowCounts = new HashMap<>();
        }
        // A first show starts from 0, so the stored count becomes 1; an existing count of 2 is
        // saved as 3.
        if(sourceShowCounts.containsKey(sdkName)){
            showCount = sourceShowCounts.get(sdkName);
        }else {
            showCount = 0;
        }
        showCount++;
        sourceShowCounts.put(sdkName,showCount);
        // The whole map is written back as JSON each time, so the preference always mirrors the
        // in-memory map.
        AppPrefs.getInstance().putString(sourceShowCountKey,new Gson().toJson(sourceShowCounts));
        if(sourceShowTimes == null){
            sourceShowTimes = new HashMap<>();
        }
        // Records the current time, which filterRequestSources compares against the source's
        // interval.
        sourceShowTimes.put(sdkName, System.currentTimeMillis());
        AppPrefs.getInstance().putString(sourceShowTimeKey,new Gson().toJson(sourceShowTimes));
    }

    /**
     * Receives AdManager events for one request and forwards them to the controller's listener.
     */
    public class AdCallback extends AdCallbackBase {

        /**
         * Holds the request id passed by showAd, which every listener method receives as its
         * argument.
         */
        public String adUnitId;

        public AdCallback(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdRendered(AdInfo adInfo) {
            final String adUnitId = this.adUnitId;
            // The listener is checked before posting and again inside the task, because release
            // may clear it before the UI task runs.
            if (getListener(AdController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener(AdController.this) != null) {
                            getListener(AdController.this).onAdRendered(adUnitId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdDismissed(AdInfo adInfo) {
        }

        @Override
        public void onRenderSuccess() {
            // Render success is reported to the listener as onAdClicked.
            final String adUnitId = this.adUnitId;
            if (getListener(AdController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener(AdController.this) != null) {
                            getListener(AdController.this).onAdClicked(adUnitId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            final String adUnitId = this.adUnitId;
            // The shown request id is kept so release can cancel it later.
            getPendingKeys(AdController.this).add(adUnitId);
            if (getListener(AdController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener(AdController.this) != null) {
                            getListener(AdController.this).onAdRewarded(adUnitId);
                        }
                    }
                });
            }
            // Saves the show time, then the incremented daily count, then this source's count and
            // time, in that order; these feed getLastShowTime, the day reset in the constructor
            // and filterRequestSources.
            AppPrefs.getInstance().putLong(getShowTimeKey(AdController.this), System.currentTimeMillis());
            AppPrefs.getInstance().putInt(getShowCountKey(AdController.this), AdController.incrementShowCount(AdController.this));
            recordSourceShow(AdController.this, adInfo.sdkName());
        }

        @Override
        public void onAdError(AdInfo adInfo, String error) {
            // Unlike the other events, this call is not posted to the UI thread and passes the
            // error text rather than the request id.
            if (getListener(AdController.this) != null) {
                getListener(AdController.this).onAdError(error);
            }
        }

        @Override
        public void onAdLoaded(AdInfo adInfo) {
            final String adUnitId = this.adUnitId;
            if(getListener(AdController.this) != null){
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if(getListener(AdController.this) != null){
                            getListener(AdController.this).onAdLoaded(adUnitId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdFailed(AdInfo adInfo) {
            final String adUnitId = this.adUnitId;
            if (getListener(AdController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener(AdController.this) != null) {
                            getListener(AdController.this).onAdFailed(adUnitId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdClosed() {
            // The base class handling runs first, before the listener is notified.
            super.onAdClosed();
            if (getListener(AdController.this) != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener(AdController.this) != null) {
                            getListener(AdController.this).onAdClosed(AdCallback.this.adUnitId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only onAdAvailable must be implemented; every other event defaults to doing nothing.
     */
    public static abstract class AdListener{

        public void onAdLoaded(String adUnitId){}

        public abstract void onAdAvailable(boolean available);

        public void onAdRewarded(String adUnitId){}

        public void onAdClosed(String adUnitId){}

        public void onAdError(String adUnitId) {
        }

        public void onAdClicked(String adUnitId) {
        }

        public void onAdRendered(String adUnitId) {
        }

        public void onAdFailed(String adUnitId) {
        }
    }
}
