/*
 * Stand-in for Play Services Clearcut's obfuscated flag base class
 * (com.google.android.gms.internal.clearcut.zzae), whose real constructor is private: a flag with
 * its factory, name and default value. Called members only.
 */
package com.google.android.gms.internal.clearcut;

public abstract class zzae<T> {
    public final String name;
    public final T defaultValue;

    protected zzae(Object factory, String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
