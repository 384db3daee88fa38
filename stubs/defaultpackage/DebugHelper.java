package defaultpackage;

/** Stand-in for the ad SDK's debug switch; the stand-in SDK has no debug output. */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
    }
}
