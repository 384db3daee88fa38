package defaultpackage;

import android.text.TextUtils;

/**
 * A "dialog" push message: its text, and whether it is forced (it cannot be closed). Kept as JSON
 * under "PUSH_DIALOG_MASSAGE" until it has been shown and closed.
 */
public class PushDialogData {

    public String message;
    public boolean force;

    public PushDialogData(String message, boolean force) {
        this.message = message;
        this.force = force;
    }

    public boolean isValid() {
        // Null and empty messages are both invalid; force has no bearing on this.
        return !TextUtils.isEmpty(message);
    }
}
