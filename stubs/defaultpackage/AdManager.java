package defaultpackage;

import android.app.Activity;
import android.content.Context;

import com.money.common.util.SceneStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-house ad mediation service, which is not rebuilt: it has no ad networks, so
 * it holds no ad and every request ends in no fill through the request's own callback (an error,
 * then the request closes).
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private int nextId;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdRequest createRequest() {
        return new AdRequest("request_" + (++nextId));
    }

    public void requestAd(Context context, AdRequest request) {
        if (request.callback != null) {
            request.callback.onAdError(null, "no fill");
            request.callback.onAdClosed();
        }
    }

    public void cancel(String requestId, boolean notify) {
    }

    public Object getAd(String placementId) {
        return null;
    }

    public boolean isAdAvailable(String placementId) {
        return false;
    }

    public boolean isLoadable(String placementId, SceneStatistics.AdStatisticBuilder statistic) {
        return false;
    }

    /** One ad request; with no networks it has no sources and never stays loading. */
    public static class AdRequest {
        private final String id;
        private final Map<String, SourceInfo> sources = new HashMap<>();
        AdCallbackBase callback;

        AdRequest(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setCallback(AdCallbackBase callback) {
            this.callback = callback;
        }

        public Map<String, SourceInfo> getSources() {
            return sources;
        }

        public boolean isLoading() {
            return false;
        }

        public void setAdType(int adType) {
        }

        public void setAdUnitId(String unitId) {
        }

        public void setAdSceneName(String sceneName) {
        }

        public void setStatisticBuilder(SceneStatistics.AdStatisticBuilder builder) {
        }

        public void setSceneName(String scene) {
        }

        public void setContext(Context context) {
        }

        public void bindContext(Activity activity) {
        }

        public void init(Activity activity, int a, int b, int c) {
        }

        public void configure(Context context, int location, int a, int b) {
        }

        public void setTimeout(Context context, int seconds) {
        }

        public void prepare(Context context) {
        }

        public void load(Context context, int location, int a) {
        }
    }
}
