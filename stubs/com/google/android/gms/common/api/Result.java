/*
 * Stand-in for Play Services' com.google.android.gms.common.api.Result (the result of an API
 * call). SuccessDispatch calls the api package through members play-services-base keeps
 * package-private, so that package is replaced: called members only.
 */
package com.google.android.gms.common.api;

public interface Result {
}
