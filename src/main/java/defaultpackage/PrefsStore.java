/*
 * A lazily created singleton whose typed getters and setters each open the same private
 * preferences file. Writes use apply, which updates memory at once and saves to disk in the
 * background. readLong, readString and put only forward to getLong, getString and putString.
 */
package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store (one SharedPreferences file). AppPrefs and AppPreferences
 * add their named values on top of it.
 */
public class PrefsStore {
    private static PrefsStore instance;

    /**
     * Protected rather than private, so subclasses can call it.
     */
    protected PrefsStore() {
    }

    private static SharedPreferences prefs() {
        // Looked up on every call rather than kept in a field; the platform caches the instance
        // per file name.
        return AppContextHolder.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance() {
        // The method is synchronized, so two threads cannot both see null and create two
        // instances.
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public long readLong(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public String getString(String key) {
        // With this overload, a missing key reads as the empty string rather than null.
        return getString(key, "");
    }

    public String readString(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
