package defaultpackage;

/**
 * Stand-in for the ad service's placement-settings fetch, which is not rebuilt: no settings are
 * fetched, so none are cached and no StrategyLoadedEvent is posted.
 */
public class AdSettingsManager {
    private static final AdSettingsManager INSTANCE = new AdSettingsManager();

    public static AdSettingsManager getInstance() {
        return INSTANCE;
    }

    public AdConfig.AdSettings getSettings(int adType, long flag) {
        return null;
    }

    /** The key of one placement's settings: its ad type and its placement flag. */
    public String getKey(int adType, long flag) {
        return adType + "_" + flag;
    }
}
