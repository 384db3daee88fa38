/*
 * Bridges a task success callback to a cancellation listener: onSuccess ignores its result and
 * calls the stored listener's onCanceled.
 */
package defaultpackage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;

/** An {@link OnSuccessListener} that notifies the wrapped {@link OnTokenCanceledListener}. */
public final class CancelOnSuccessListener implements OnSuccessListener {

  public final OnTokenCanceledListener listener;

  public CancelOnSuccessListener(TaskCancellationToken tokenSource, OnTokenCanceledListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onSuccess(Object result) {
    listener.onCanceled();
  }
}
