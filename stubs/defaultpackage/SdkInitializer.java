package defaultpackage;

import android.content.Context;

/** Stand-in for the ad report SDK's start-up; the SDK is not rebuilt, so there is nothing to start. */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
