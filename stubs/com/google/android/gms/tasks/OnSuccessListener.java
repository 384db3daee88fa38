/*
 * Stand-in for Play Services' com.google.android.gms.tasks.OnSuccessListener (told a task's
 * result). The tasks package is replaced here, see TaskCompletionSource.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
