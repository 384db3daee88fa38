/*
 * Stand-in for Play Services' TransformedResult (com.google.android.gms.common.api.internal.zacm,
 * whose accessors play-services-base keeps package-private): the transform to apply to a result,
 * the handler told its outcome and the client waiting on it. Called members only.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.lang.ref.WeakReference;

public final class zacm {
    private final ResultTransform transform;
    private final Handler handler;
    private final WeakReference<GoogleApiClient> client;

    public zacm(ResultTransform transform, Handler handler, GoogleApiClient client) {
        this.transform = transform;
        this.handler = handler;
        this.client = new WeakReference<>(client);
    }

    public static ResultTransform zac(zacm owner) {
        return owner.transform;
    }

    public static Handler zad(zacm owner) {
        return owner.handler;
    }

    public static WeakReference<GoogleApiClient> zae(zacm owner) {
        return owner.client;
    }

    /** Releases a result that holds resources. */
    public static void zaa(zacm owner, Result result) {
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }

    /** Turns a successful result into the next pending result. */
    public interface ResultTransform {
        PendingResult onSuccess(Result result);
    }

    /** A result holding resources to free once used. */
    public interface Releasable {
        void release();
    }
}
