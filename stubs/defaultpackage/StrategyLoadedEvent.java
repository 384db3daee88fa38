package defaultpackage;

/** Stand-in for the ad service's EventBus event of fetched placement settings, under their key. */
public class StrategyLoadedEvent {
    private final String key;
    private final AdConfig.AdSettings adSettings;

    public StrategyLoadedEvent(String key, AdConfig.AdSettings adSettings) {
        this.key = key;
        this.adSettings = adSettings;
    }

    public String getKey() {
        return key;
    }

    public AdConfig.AdSettings getAdSettings() {
        return adSettings;
    }
}
