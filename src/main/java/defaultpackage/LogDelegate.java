/*
 * Defines the two log levels Logger can route, each taking a tag, a message and a throwable. The
 * nested DefaultDelegate maps verbose to Log.v and debug to Log.d, with no filtering or
 * formatting.
 */
package defaultpackage;

import android.util.Log;

/**
 * Where Logger's messages go.
 */
public interface LogDelegate {

    void verbose(String tag, String message, Throwable throwable);

    void debug(String tag, String message, Throwable throwable);

    /** Writes to the Android log. */
    class DefaultDelegate implements LogDelegate {

        @Override
        public void verbose(String tag, String message, Throwable throwable) {
            Log.v(tag, message, throwable);
        }

        @Override
        public void debug(String tag, String message, Throwable throwable) {
            Log.d(tag, message, throwable);
        }
    }
}
