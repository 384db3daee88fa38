/*
 * Stand-in for the obfuscated protobuf classes shaded into Firebase ML
 * (com.google.android.gms.internal.firebase_ml.zzmm), which no served jar offers: zzd holds the
 * syntax constants, proto2 (zzalh) and proto3 (zzali).
 */
package com.google.android.gms.internal.firebase_ml;

public final class zzmm {

    public static final class zzd {
        public static final int zzalh = 1;
        public static final int zzali = 2;
    }
}
