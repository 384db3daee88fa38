/*
 * Stand-in for Play Services' com.google.android.gms.common.api.internal.BasePendingResult; its
 * zadm (package-private in play-services-base) tells whether a result transform runs on this thread.
 */
package com.google.android.gms.common.api.internal;

public abstract class BasePendingResult {
    public static final ThreadLocal<Boolean> zadm = new ThreadLocal<>();
}
