/*
 * Stand-in for the obfuscated protobuf ByteString shaded into Play Services Vision
 * (com.google.android.gms.internal.vision.zzeo), which no served jar offers: a byte string.
 */
package com.google.android.gms.internal.vision;

public abstract class zzeo {

    public abstract int size();

    /** The byte at the index. */
    public abstract byte zzai(int index);
}
