package defaultpackage;

import com.components.MainActivity;
import com.zenroro.bigprint.bean.FaceScanBean;

/** Runs once the unlock video has played: the locked function opens. */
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
        activity.launchFunction(bean, trigger, false, shared);
    }
}
