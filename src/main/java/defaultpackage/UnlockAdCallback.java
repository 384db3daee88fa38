package defaultpackage;

import com.components.MainActivity;
import com.zenroro.bigprint.bean.FaceScanBean;

/**
 * Runs when the unlock video is done with: the locked function opens only if the video did show
 * (MainActivity.unlockAdShown, the answer of the show request).
 */
public class UnlockAdCallback extends DelayedTask {
    private final MainActivity activity;
    private final FaceScanBean bean;
    private final String trigger;
    private final boolean shared;

    public UnlockAdCallback(MainActivity activity, int times, FaceScanBean bean, String trigger, boolean shared) {
        super(times);
        this.activity = activity;
        this.bean = bean;
        this.trigger = trigger;
        this.shared = shared;
    }

    @Override
    public void run() {
        // If the video did not show, nothing opens and nothing is retried here.
        if (activity.unlockAdShown) {
            // The trigger and the shared flag are passed on as they were given.
            activity.launchFunction(bean, trigger, false, shared);
        }
    }
}
