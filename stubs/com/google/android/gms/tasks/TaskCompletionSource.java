/*
 * Stand-in for Play Services' com.google.android.gms.tasks.TaskCompletionSource (the producer side
 * of a task). TaskCancelListener cancels the task through members (zza(..).zzc()) that
 * play-services-tasks keeps package-private, so that package is replaced: called members only.
 */
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    private final Task task = new Task();

    /** The task this source completes. */
    public static Task zza(TaskCompletionSource source) {
        return source.task;
    }

    /** The task: here only whether it was cancelled. */
    public static final class Task {
        private boolean canceled;

        /** Cancels the task unless it already was; returns whether this call cancelled it. */
        public synchronized boolean zzc() {
            if (canceled) return false;
            canceled = true;
            return true;
        }

        public synchronized boolean isCanceled() {
            return canceled;
        }
    }
}
