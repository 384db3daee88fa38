package defaultpackage;

/**
 * Makes the ad helpers of the named placements: the placement's flag (AdConfig.AdSettings
 * flagsByName, 0 when it has none) picks its settings, and the name is its scene.
 */
public class AdConfigStore {
    /**
     * Every native helper gets the same ad type; only the flag and the scene vary by placement.
     */
    private static final int AD_TYPE = 125;
    private static final AdConfigStore INSTANCE = new AdConfigStore();

    public static AdConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown placement gives 0 rather than null, so the unboxing cannot throw.
     */
    private static long flagOf(String placement) {
        Long flag = AdConfig.AdSettings.flagsByName.get(placement);
        return flag != null ? flag : 0L;
    }

    public FullScreenVideoAd createVideoAd(String placement) {
        return new FullScreenVideoAd(null, flagOf(placement), placement, null);
    }

    public AdLifecycleHelper createNativeAd(String placement) {
        return new AdLifecycleHelper(AppContextHolder.getContext(), AD_TYPE, flagOf(placement), placement, "", null);
    }

    /**
     * Nothing is cached: each call builds a new helper.
     */
    public AdLifecycleHelper getAdHelper(String placement) {
        return createNativeAd(placement);
    }

    /** A named switch: "switch" is the ad service's global switch. */
    public Switch getConfig(String name) {
        // Any other name gives a disabled switch. The value is read at call time, so later
        // AdSwitch changes are not reflected in a held Switch.
        return new Switch("switch".equals(name) && AdSwitch.enabled);
    }

    public static class Switch {
        private final boolean enabled;

        Switch(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
