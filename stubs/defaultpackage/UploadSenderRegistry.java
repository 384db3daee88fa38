package defaultpackage;

/** Stand-in for the ad report service's hook for the app's network sender; nothing uploads here. */
public class UploadSenderRegistry {
    private static final UploadSenderRegistry INSTANCE = new UploadSenderRegistry();
    private AdReporter.UploadSender sender;

    public static UploadSenderRegistry getInstance() {
        return INSTANCE;
    }

    public void setSender(AdReporter.UploadSender sender) {
        this.sender = sender;
    }
}
