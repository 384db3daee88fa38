package defaultpackage;

/** The name the report pages use for DelayedTask. */
public abstract class ActivityTask extends DelayedTask {
    public ActivityTask(int times) {
        super(times);
    }
}
