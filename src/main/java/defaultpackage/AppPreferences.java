package defaultpackage;

/**
 * Named values of the push notifications in the one store.
 */
public class AppPreferences extends PrefsStore {
    /**
     * Private constructor: only the static accessors are used.
     */
    private AppPreferences() {
    }

    public static int getPushFlags() {
        return getInstance().getInt("push_flags", 0);
    }

    public static void setPushFlags(int flags) {
        getInstance().putInt("push_flags", flags);
    }

    /** The install time CounterStore records. */
    public static long getInstallTime() {
        // These read and write CounterStore's own values, so both classes see the same numbers.
        return CounterStore.getSpInstallTime();
    }

    /** Notifications counted today (CounterStore's daily counter). */
    public static int getNotifyCount() {
        return CounterStore.getFunNotifyToday();
    }

    public static void setNotifyCount(int count) {
        CounterStore.setFunNotifyToday(count);
    }
}
