package defaultpackage;

import com.components.AnimalPredictReportActivity;

/** Runs once the ad on the masked animal-prediction result has played: the result renders. */
public class WatchAdAction extends DelayedTask {
    private final AnimalPredictReportActivity activity;

    public WatchAdAction(AnimalPredictReportActivity activity, int times) {
        super(times);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads the result without checking whether the ad played.
        activity.loadImagePath();
    }
}
