/*
 * Holds one shared, mutable background flag on a single instance; it starts false and changes only
 * through setInBackground.
 */
package defaultpackage;

/** Whether the app is in the background. */
public class AppStateHolder {
    private static final AppStateHolder INSTANCE = new AppStateHolder();
    public boolean inBackground;

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
