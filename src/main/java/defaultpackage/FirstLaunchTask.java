package defaultpackage;

/** The work of the app's first launch: the install time is recorded (once; push limits count from it). */
public class FirstLaunchTask {
    public FirstLaunchTask() {
        // The work runs in the constructor: making the task is running it.
        CounterStore.recordInstallTime();
    }
}
