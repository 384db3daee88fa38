package defaultpackage;

/**
 * When the app explains a permission before the system asks for it.
 */
public class PermissionConfig {
    /** Once: the first time the camera page asks for the camera. */
    public static boolean shouldShowPermissionDesc() {
        return AppPrefs.isFirstTime("PermissionDesc");
    }
}
