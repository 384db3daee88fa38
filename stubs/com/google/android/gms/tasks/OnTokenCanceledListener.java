/*
 * Stand-in for Play Services' com.google.android.gms.tasks.OnTokenCanceledListener (told when a
 * cancellation token is cancelled). The tasks package is replaced here, see TaskCompletionSource.
 */
package com.google.android.gms.tasks;

public interface OnTokenCanceledListener {

    void onCanceled();
}
