package defaultpackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.money.common.service.bean.ActiveUploadBean;
import com.money.common.service.bean.ClickUploadBean;
import com.money.common.service.bean.DownloadUploadBean;
import com.money.common.service.bean.FillUploadBean;
import com.money.common.service.bean.InstallUploadBean;
import com.money.common.service.bean.LogicRequestUploadBean;
import com.money.common.service.bean.PageEventUploadBean;
import com.money.common.service.bean.RequestUploadBean;
import com.money.common.service.bean.ShowUploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdReporter {
    public static final String TAG = StringDecoder.decode("");
    public boolean initialized;
    public Context context;
    public long lastSyncTime;
    public boolean logEnabled;

    public AdReporter() {
    }

    public static AdReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context, String startAppId, String appName, String startAppKey, boolean showLog) {
        init(context, startAppId, appName, startAppKey, showLog, false);
    }

    public void init(Context context, String startAppId, String appName, String startAppKey, boolean showLog, boolean useScheme) {
        this.context = context;
        this.logEnabled = showLog;
        AdReportConfig.setAppkey(startAppKey);
        AdReportConfig.setAppId(startAppId);
        AdReportConfig.setAppName(appName);
        AdReportConfig.setTestSchema(useScheme);
        SdkInitializer.getInstance().init(context);
        initialized = true;
        logDebug(StringDecoder.decode(""));
    }

    public void setUploadSender(UploadSender sender) {
        UploadSenderRegistry.getInstance().setSender(sender);
    }

    public void logDebug(String msg) {
        if (logEnabled) {
            Log.e(TAG, msg);
        }
    }

    public void reportRequest(String adScene, String adSource, String adId, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        RequestUploadBean record = new RequestUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adReqNum = 1;
        record.adReqTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void reportLogicRequest(String adScene, String thirdAdId) {
        if (!initialized) {
            return;
        }
        checkActiveInterval();
        if (TextUtils.isEmpty(thirdAdId)) {
            return;
        }
        LogicRequestUploadBean record = new LogicRequestUploadBean();
        record.adScene = adScene;
        record.thirdAdId = thirdAdId;
        record.adReqNum = 1;
        record.adReqTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + thirdAdId);
    }

    public void reportFill(String adScene, String adSource, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        FillUploadBean record = new FillUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.adActionType = adActionType;
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adFillNum = 1;
        record.adFillTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void reportDownload(String adScene, String adSource, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        DownloadUploadBean record = new DownloadUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.adActionType = adActionType;
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adDownloadNum = 1;
        record.adDownloadTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void reportShow(String adScene, String adSource, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        ShowUploadBean record = new ShowUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.adActionType = adActionType;
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adShowNum = 1;
        record.adShowTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void reportClick(String adScene, String adSource, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        ClickUploadBean record = new ClickUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.adActionType = adActionType;
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adClickNum = 1;
        record.adClickTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void checkActiveInterval() {
        if (lastSyncTime <= 0) {
            lastSyncTime = System.currentTimeMillis();
            return;
        }
        long now = System.currentTimeMillis();
        if ((now - lastSyncTime) < 60000) {
            return;
        }
        lastSyncTime = now;
        uploadActive(true);
    }

    public void reportInstall(String adScene, String adSource, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adId)) {
            return;
        }
        InstallUploadBean record = new InstallUploadBean();
        record.adScene = adScene;
        record.adSource = AdInfoHelper.getAdSource(adSource);
        record.adType = AdInfoHelper.getAdType(adSource);
        record.adActionType = adActionType;
        record.thirdAdId = thirdAdId;
        record.priority = priority;
        if (!TextUtils.equals(adSource, StringDecoder.decode("")) && !TextUtils.equals(adSource, StringDecoder.decode(""))) {
            if (TextUtils.equals(adSource, StringDecoder.decode("")) || TextUtils.equals(adSource, StringDecoder.decode(""))) {
                record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
            } else {
                record.adId = adId;
            }
        } else {
            record.adId = AdReportConfig.getAppId() + StringDecoder.decode("") + StringDecoder.decode("");
        }
        record.adInstallNum = 1;
        record.adInstallTime = TimeUtil.getInstance().currentTime();
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode("") + adScene + StringDecoder.decode("") + adSource + StringDecoder.decode("") + adId);
    }

    public void reportPageEvent(String pageName, String... customParams) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(pageName) || customParams == null || customParams.length % 2 != 0) {
            logDebug(StringDecoder.decode(""));
            return;
        }
        ArrayList<Map<String, String>> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < customParams.length; i = (i + 1) + 1) {
            if (!TextUtils.isEmpty(customParams[i]) && !TextUtils.isEmpty(customParams[i + 1])) {
                map.put(customParams[i], customParams[i + 1]);
            }
        }
        list.add(map);
        PageEventUploadBean record = new PageEventUploadBean();
        record.time = String.valueOf(TimeUtil.getInstance().currentTime());
        record.event = pageName;
        record.data = DataSerializer.serialize(list);
        UploadStore.getInstance().add(record);
        logDebug(StringDecoder.decode(""));
    }

    public void reportActive() {
        resetAndReportActive(false);
    }

    public void resetAndReportActive(boolean reset) {
        AdReportConfig.reset();
        uploadActive(reset);
    }

    public void onTick(long time) {
        uploadActive(false);
    }

    public void uploadActive(boolean reset) {
        if (!initialized) {
            return;
        }
        if (!reset && (TextUtils.isEmpty(AdReportConfig.getAppKey()) || !AdReportConfig.isReady())) {
            return;
        }
        ActiveUploadBean record = new ActiveUploadBean();
        AdReportConfig.fillActiveInfo(record);
        UploadTask<ActiveUploadBean> task = new UploadTask<>(StringDecoder.decode(""), record);
        task.execute();
        logDebug(StringDecoder.decode(""));
    }

    public interface UploadSender {

        void uploadPageEvents(List<PageEventUploadBean> batch, ResultCallback handler);

        void uploadInstalls(List<InstallUploadBean> batch, ResultCallback handler);

        void uploadDownloads(List<DownloadUploadBean> batch, ResultCallback handler);

        void uploadRequests(List<RequestUploadBean> batch, ResultCallback handler);

        void uploadFills(List<FillUploadBean> batch, ResultCallback handler);

        void uploadShows(List<ShowUploadBean> batch, ResultCallback handler);

        void uploadClicks(List<ClickUploadBean> batch, ResultCallback handler);

        void uploadActive(ActiveUploadBean task, ResultCallback handler);

        void uploadLogicRequests(List<LogicRequestUploadBean> batch, ResultCallback handler);
    }

    public interface ResultCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public static class InstanceHolder {
        public static AdReporter INSTANCE = new AdReporter();
    }

}
