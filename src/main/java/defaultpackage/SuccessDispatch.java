package defaultpackage;

import android.support.annotation.WorkerThread;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zacm;

public final class SuccessDispatch implements Runnable {
    public final zacm owner;
    public final Result result;

    public SuccessDispatch(zacm caller, Result result) {
        this.owner = caller;
        this.result = result;
    }

    @Override
    @WorkerThread
    public final void run() {
        try {
            BasePendingResult.zadm.set(Boolean.valueOf(true));
            PendingResult pending = zacm.zac(this.owner).onSuccess(this.result);
            zacm.zad(this.owner).sendMessage(zacm.zad(this.owner).obtainMessage(0, pending));
        } catch (RuntimeException e) {
            zacm.zad(this.owner).sendMessage(zacm.zad(this.owner).obtainMessage(1, e));
        } finally {
            BasePendingResult.zadm.set(Boolean.valueOf(false));
            zacm.zaa(this.owner, this.result);
            GoogleApiClient apiClient = zacm.zae(this.owner).get();
            if (apiClient != null) {
                apiClient.zab(this.owner);
            }
        }
    }
}
