/*
 * Stand-in for Play Services' com.google.android.gms.common.api.PendingResult (a result still to
 * come); see Result.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult {
}
