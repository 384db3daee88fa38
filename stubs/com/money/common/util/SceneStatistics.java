package com.money.common.util;

/**
 * Stand-in for the in-house ad library's scene statistics, an upload service that is not rebuilt:
 * the builder takes what the app's ad code adds and statistic() sends nothing.
 */
public class SceneStatistics {
    public static final String EVENT_AD_REQUEST = "ad_request";
    public static final String EVENT_SOURCE_REQUEST = "source_request";
    public static final String EVENT_SOURCE_ATTEMPT = "source_attempt";
    public static final String EVENT_SOURCE_SKIPPED = "source_skipped";
    public static final String EVENT_NO_SHOW = "no_show";
    public static final String EVENT_SHOW_CALL = "show_call";
    public static final String EVENT_ENTRANCE_AD = "entrance_ad";
    public static final String SCENE_SHOW = "scene_show";

    public static class AdStatisticBuilder {
        public String serviceAdScene;

        public static AdStatisticBuilder newInstance(String unitId, String serviceScene, Object extra, String scene) {
            return new AdStatisticBuilder();
        }

        public static AdStatisticBuilder newInstance(AdStatisticBuilder source) {
            return new AdStatisticBuilder();
        }

        public void setSpShowCount(String key) {
        }

        public void addEntrance(String entrance) {
        }

        public AdStatisticBuilder addSdkName(String sdkName) {
            return this;
        }

        public AdStatisticBuilder addUnitId(String unitId) {
            return this;
        }

        public AdStatisticBuilder addError(String error) {
            return this;
        }

        public AdStatisticBuilder addFail(String fail) {
            return this;
        }

        public void statistic(String event) {
        }
    }
}
