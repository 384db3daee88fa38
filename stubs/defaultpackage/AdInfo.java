package defaultpackage;

/** Stand-in for the ad SDK's description of a loaded ad; the stand-in SDK loads none. */
public class AdInfo {
    public String sdkName() {
        return null;
    }
}
