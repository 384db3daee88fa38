package defaultpackage;

import com.zenroro.bigprint.R;

/** The app's region setting: enabled for the overseas edition (bool resource region_overseas). */
public class RegionConfig {
    public static final RegionConfig instance = new RegionConfig();

    /**
     * Not cached: each call reads the resource again.
     */
    public boolean isEnabled() {
        return AppContextHolder.getContext().getResources().getBoolean(R.bool.region_overseas);
    }
}
