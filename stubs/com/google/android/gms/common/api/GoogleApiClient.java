/*
 * Stand-in for Play Services' com.google.android.gms.common.api.GoogleApiClient (the client of
 * Google APIs): only the transformed results it waits on. See Result.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.zacm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
    public final Set<zacm> transformedResults = Collections.synchronizedSet(new HashSet<zacm>());

    /** Stops waiting on a transformed result. */
    public void zab(zacm transformedResult) {
        transformedResults.remove(transformedResult);
    }
}
