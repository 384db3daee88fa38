/*
 * Stand-in for the obfuscated protobuf MessageLite shaded into Firebase ML
 * (com.google.android.gms.internal.firebase_ml.zznu), which no served jar offers: a message.
 */
package com.google.android.gms.internal.firebase_ml;

public interface zznu {
}
