package defaultpackage;

/**
 * Named values of the push notifications in the one store.
 */
public class AppPreferences extends PrefsStore {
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
        return CounterStore.getSpInstallTime();
    }

    public static int getNotifyCount() {
        return getInstance().getInt("notify_count", 0);
    }

    public static void setNotifyCount(int count) {
        getInstance().putInt("notify_count", count);
    }
}
