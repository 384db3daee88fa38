package defaultpackage;

import android.content.Intent;

/** Stand-in for the ad mediation service's intent keys for showing a loaded ad. */
public class AdIntents {
    public static final String KEY_SCENE = "ad_scene";
    public static final String KEY_TYPE = "ad_type";
    public static final String KEY_FULLSCREEN = "ad_fullscreen";
    public static final String KEY_HEIGHT = "ad_height";
    public static final String KEY_SOURCE = "ad_source";

    public static Intent createIntent(String placementId, Object ad) {
        return new Intent().putExtra("ad_placement", placementId);
    }
}
