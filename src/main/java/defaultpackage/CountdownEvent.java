/*
 * Parses the strategy JSON into a RateGuideConfig. Each parse level first calls its parent's parse
 * and then reads its own keys, so the Settings fields, "count", "disabled" and "rate_guide" all
 * come from the same object.
 */
package defaultpackage;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * The strategy config (ids 139 and 142): the count that gates the random recommend guide, the
 * service kill switch and the rate-guide switch.
 */
public class CountdownEvent extends BaseConfig<CountdownEvent.RateGuideConfig> {
    @Override
    public RateGuideConfig parse(@NonNull JSONObject json) {
        RateGuideConfig config = new RateGuideConfig();
        config.parse(json);
        return config;
    }

    public static class Countdown extends BaseConfig.Settings {
        public int count;

        @Override
        public void parse(@NonNull JSONObject json) {
            super.parse(json);
            // A missing "count" gives 0, and the two booleans below default to false, so {} yields
            // count 0 with both switches off.
            count = json.optInt("count", 0);
        }

        public int getCount() {
            return count;
        }
    }

    public static class RateGuideConfig extends Countdown {
        public boolean disabled;
        public boolean rateGuideEnabled;

        @Override
        public void parse(@NonNull JSONObject json) {
            super.parse(json);
            disabled = json.optBoolean("disabled", false);
            rateGuideEnabled = json.optBoolean("rate_guide", false);
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean isRateGuideEnabled() {
            return rateGuideEnabled;
        }
    }
}
