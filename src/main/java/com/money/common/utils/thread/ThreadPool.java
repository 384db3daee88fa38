/*
 * One main-thread Handler and one cached pool serve the whole process; tasks posted to the handler
 * run in posting order on the main thread.
 */
package com.money.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on the main thread (now or delayed) or on a background pool. */
public class ThreadPool {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper bound.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runUITask(Runnable task) {
        UI.post(task);
    }

    public static void runUITask(Runnable task, long delayMs) {
        UI.postDelayed(task, delayMs);
    }

    /**
     * Removes only pending posts of that same Runnable instance, so callers must keep the
     * reference they posted.
     */
    public static void removeUITaskCallbacks(Runnable task) {
        UI.removeCallbacks(task);
    }

    public static void runOnNonUIThread(Runnable task) {
        BACKGROUND.execute(task);
    }
}
