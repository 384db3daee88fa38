/*
 * Passes messages through to android.util.Log: d and log write at debug level, logInfo at info
 * level.
 */
package defaultpackage;

import android.util.Log;

public class AppLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
