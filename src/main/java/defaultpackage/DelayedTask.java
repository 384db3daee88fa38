package defaultpackage;

import android.os.Handler;
import android.os.Looper;

/**
 * A callback run on the main thread, now or after a delay, at most the given number of times.
 * cancel stops the wait for what it was waiting on (an ad that will not show): a delayed run is
 * dropped and the task runs right after the current call instead, so its caller always goes on.
 */
public abstract class DelayedTask implements Runnable {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The runs left. Each run of once uses one, so posts beyond that count do nothing.
     */
    private int remaining;
    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                remaining--;
                DelayedTask.this.run();
            }
        }
    };

    public DelayedTask(int times) {
        remaining = times;
    }

    public void execute() {
        // On the main thread the task runs at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            once.run();
        } else {
            HANDLER.post(once);
        }
    }

    public void run(long delayMs) {
        // Each call posts another run. cancel removes every pending post.
        HANDLER.postDelayed(once, delayMs);
    }

    public void executeDelayed(long delayMs) {
        run(delayMs);
    }

    public void cancel() {
        // Drops all pending runs, then posts one so the task still runs if any runs are left.
        HANDLER.removeCallbacks(once);
        HANDLER.post(once);
    }
}
