package defaultpackage;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's event reporting: each event goes to the log with its key/value pairs. (The analytics
 * service the events were uploaded to is not rebuilt.)
 */
public class Analytics {
    public static final String TAG = "Analytics";

    /**
     * Every other event method ends here, so they differ only in name.
     */
    public static void onEvent(String eventId, String... keyValues) {
        Log.i(TAG, eventId + " " + Arrays.toString(keyValues));
    }

    public static void report(String eventId, String... keyValues) {
        onEvent(eventId, keyValues);
    }

    public static void trackEvent(String eventId, String... keyValues) {
        onEvent(eventId, keyValues);
    }

    public static void onEventWithProperties(String eventId, String... keyValues) {
        onEvent(eventId, keyValues);
    }

    /**
     * The category and the event are joined by a colon: "home" and "open" log as "home:open".
     */
    public static void send(String category, String eventId, String[] keyValues) {
        onEvent(category + ":" + eventId, keyValues);
    }

    public static void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
