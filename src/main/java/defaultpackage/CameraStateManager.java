package defaultpackage;

/**
 * Whether a camera session is active: set while the camera is open, cleared when the camera page
 * closes without handing its photo to the adjust editor.
 */
public class CameraStateManager {
    /**
     * One instance is shared across the process. The flag is a plain field with no
     * synchronisation.
     */
    private static final CameraStateManager INSTANCE = new CameraStateManager();

    public boolean active;

    public static CameraStateManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
