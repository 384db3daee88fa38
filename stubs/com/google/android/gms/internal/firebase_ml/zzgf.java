/*
 * Stand-in for the obfuscated Guava Preconditions shaded into Firebase ML
 * (com.google.android.gms.internal.firebase_ml.zzgf), which no served jar offers.
 */
package com.google.android.gms.internal.firebase_ml;

public final class zzgf {

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
