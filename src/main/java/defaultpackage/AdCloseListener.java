package defaultpackage;

/** Told when a full-screen ad has closed. */
public interface AdCloseListener {
    /**
     * Takes no arguments, so the listener cannot tell how the ad ended.
     */
    void onClose();
}
