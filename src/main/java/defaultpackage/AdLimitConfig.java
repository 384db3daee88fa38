package defaultpackage;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/** The strategy config (id 139) read by the report pages: how many results a locked function shows free. */
public class AdLimitConfig extends BaseConfig<AdLimitConfig.Data> {
    @Override
    public Data parse(@NonNull JSONObject json) {
        Data data = new Data();
        data.parse(json);
        return data;
    }

    public static class Data extends BaseConfig.Settings {
        public int duration;

        @Override
        public void parse(@NonNull JSONObject json) {
            super.parse(json);
            // The base settings are read first. A missing "duration" means 3 free results.
            duration = json.optInt("duration", 3);
        }

        public int getDuration() {
            return duration;
        }
    }
}
