package defaultpackage;

/** The report pages' switches, read from the ad layer's strategy flags. */
public final class AppConfig {
    /** Review ("clean") mode: the ad layer's isAdEnabled flag, which means that no ad is shown. */
    public static boolean isReviewMode() {
        return AdController.isAdEnabled();
    }

    /** Back leaves a report at once when the rate guide may not be shown. */
    public static boolean shouldExitDirectly() {
        return !AdController.canShowRateGuide();
    }
}
