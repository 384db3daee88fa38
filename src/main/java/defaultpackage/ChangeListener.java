package defaultpackage;

/**
 * Told when a watched setting changes.
 */
public interface ChangeListener {

    void onChanged(int settingsType, String settingsId);
}
