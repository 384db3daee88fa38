package defaultpackage;

/**
 * Named values of the camera and report pages in the one store. The home page's popup style and
 * its app-retain info (CounterStore's) are read back by both pages, so each pair of names shares one key.
 */
public class AppPrefs extends PrefsStore {
    private AppPrefs() {
    }

    /**
     * The kid and download popup styles share "popup_style", so setting one changes the other. An
     * empty string means none is set.
     */
    public static String getKidPopupStyle() {
        return getInstance().getString("popup_style", "");
    }

    public static void setKidPopupStyle(String style) {
        getInstance().putString("popup_style", style);
    }

    public static String getDownloadPopupStyle() {
        return getKidPopupStyle();
    }

    public static void setDownloadPopupStyle(String style) {
        setKidPopupStyle(style);
    }

    /**
     * The exit retention info and the retention popup info are one value, CounterStore's app
     * retain info.
     */
    public static String getExitRetentionInfo() {
        return CounterStore.getAppRetainInfo();
    }

    public static void setExitRetentionInfo(String info) {
        CounterStore.setAppRetainInfo(info);
    }

    public static String getRetentionPopupInfo() {
        return getExitRetentionInfo();
    }

    public static void setRetentionPopupInfo(String info) {
        setExitRetentionInfo(info);
    }

    /**
     * This is the same counter that ResultPageRetainFragment raises on each showing.
     */
    public static int getRetentionPopupCount() {
        return CounterStore.getFilterResultRetainTimes();
    }

    public static boolean shouldShowTakeGuide() {
        // The take guide shows until setTakeGuideShown is called.
        return getInstance().getBoolean("show_take_guide", true);
    }

    public static void setTakeGuideShown() {
        getInstance().putBoolean("show_take_guide", false);
    }

    /** True the first time it is asked for this key, false every later time (CounterStore's flag). */
    public static boolean isFirstTime(String key) {
        return CounterStore.consumeSpFirstKey(key);
    }

    /**
     * Each call uses up the flag, so isKidPopupFirstIn is true once and false afterwards.
     */
    public static boolean isFirstIn(String key) {
        return isFirstTime(key);
    }

    public static boolean isKidPopupFirstIn() {
        return isFirstTime("KidPopup");
    }
}
