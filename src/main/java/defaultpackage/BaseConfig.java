package defaultpackage;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A config fetched as JSON: the subclass turns it into its settings. Settings holds what every ad
 * placement's config carries; a missing key takes its default.
 */
public abstract class BaseConfig<T extends BaseConfig.Settings> {
    /**
     * Called with a non-null object. A missing key must fall back to a default, not throw.
     */
    public abstract T parse(@NonNull JSONObject json);

    public static class Settings {
        public String adUnitId;
        public Map<String, Integer> sourceShowLimits;
        public Map<String, Float> requestIntervalMinutes;
        public int maxTryCount;
        public int requestCount;

        public void parse(@NonNull JSONObject json) {
            // A missing "ad_id" gives an empty id, not null.
            adUnitId = json.optString("ad_id", "");
            // Per-source daily show limits and minimum minutes between shows, keyed by source
            // name; an absent object leaves the map null, so nothing is filtered.
            JSONObject limits = json.optJSONObject("source_show_limit");
            if (limits != null) {
                sourceShowLimits = new HashMap<>();
                for (Iterator<String> keys = limits.keys(); keys.hasNext(); ) {
                    String source = keys.next();
                    // A value that is not a number reads as 0.
                    sourceShowLimits.put(source, limits.optInt(source));
                }
            }
            JSONObject intervals = json.optJSONObject("source_request_interval");
            if (intervals != null) {
                requestIntervalMinutes = new HashMap<>();
                for (Iterator<String> keys = intervals.keys(); keys.hasNext(); ) {
                    String source = keys.next();
                    // A value that is not a number reads as NaN, and the cast keeps it.
                    requestIntervalMinutes.put(source, (float) intervals.optDouble(source));
                }
            }
            // Defaults are 99 tries and 1 request.
            maxTryCount = json.optInt("max_try_count", 99);
            requestCount = json.optInt("request_count", 1);
        }

        /**
         * Gives an empty, unmodifiable map. Settings that carry flags override this.
         */
        public Map<String, Long> getFlags() {
            return Collections.emptyMap();
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        /**
         * Null when the config had no "source_show_limit" object; callers must check.
         */
        public Map<String, Integer> getSourceShowLimits() {
            return sourceShowLimits;
        }

        public Map<String, Float> getRequestIntervalMinutes() {
            return requestIntervalMinutes;
        }

        public int getMaxTryCount() {
            return maxTryCount;
        }

        public int getRequestCount() {
            return requestCount;
        }
    }
}
