package defaultpackage;

import com.money.common.util.SceneStatistics;

/** Stand-in for the ad mediation service's cache of loaded ads: no ad is ever loaded, so it is empty. */
public class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public boolean isAdReady(String scene, SceneStatistics.AdStatisticBuilder statistic) {
        return false;
    }

    public boolean hasLoadedAd(String scene) {
        return false;
    }

    public Object getAd(String scene) {
        return null;
    }

    public CachedAd getCachedAd(String scene) {
        return null;
    }

    public String getSdkName(Object ad) {
        return null;
    }

    public String getUnitId(Object ad) {
        return null;
    }

    /** A loaded ad of a scene; it is valid until it expires. */
    public static class CachedAd {
        public boolean isValid() {
            return false;
        }
    }
}
