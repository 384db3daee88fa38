/*
 * Stand-in for Play Services' com.google.android.gms.common.config.GservicesValue (a flag read
 * from Google services settings): IntegerFlag names its reader, GservicesValue.zza, which
 * play-services-basement keeps non-public. Called members only.
 */
package com.google.android.gms.common.config;

public abstract class GservicesValue<T> {
    protected final String mKey;
    protected final T zzbq;

    protected GservicesValue(String key, T defaultValue) {
        mKey = key;
        zzbq = defaultValue;
    }

    /** The value stored under the key. */
    protected abstract T zzd(String key);

    /** Reads settings values. */
    public interface zza {

        Integer zza(String key, Integer defaultValue);
    }
}
