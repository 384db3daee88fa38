package defaultpackage;

import android.text.TextUtils;

import com.money.common.service.bean.ActiveUploadBean;

/** Stand-in for the ad report service's app identity: it keeps what AdReporter.init sets. */
public class AdReportConfig {
    private static String appKey;
    private static String appId;
    private static String appName;

    public static void setAppkey(String key) {
        appKey = key;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setTestSchema(boolean testSchema) {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isReady() {
        return !TextUtils.isEmpty(appId);
    }

    /** The stand-in keeps no report session, so there is nothing to reset. */
    public static void reset() {
    }

    public static void fillActiveInfo(ActiveUploadBean bean) {
        bean.appId = appId;
        bean.appKey = appKey;
        bean.appName = appName;
    }
}
