/*
 * On token cancellation, passes the held TaskCompletionSource to zza and calls zzc on the result.
 */
package defaultpackage;

import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCancelListener implements OnTokenCanceledListener {
  public final TaskCompletionSource taskSource;

  public TaskCancelListener(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void onCanceled() {
    TaskCompletionSource.zza(this.taskSource).zzc();
  }
}
