package defaultpackage;

/**
 * Posted on the event bus when a permission dialog elsewhere hands the camera permission request
 * back to the camera page.
 */
public class PermissionEvent {
}
