/*
 * Forwards log calls to a replaceable static delegate, dropping them when the delegate is null or
 * the static level is above the call's severity.
 */
package defaultpackage;

import android.util.Log;

public final class Logger {
    public static int level = Log.VERBOSE;
    public static LogDelegate delegate = new LogDelegate.DefaultDelegate();
    public Logger() {
    }

    public static void logVerbose(String tag, String message) {
        if (delegate != null && level <= Log.VERBOSE) {
            delegate.verbose(tag, message, null);
        }

    }

    public static void logDebug(String tag, String message, Throwable throwable) {
        if (delegate != null && level <= Log.DEBUG) {
            delegate.debug(tag, message, throwable);
        }

    }
}
