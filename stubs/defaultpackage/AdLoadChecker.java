package defaultpackage;

/** Stand-in for the ad SDK's load gate; the stand-in SDK refuses no attempt (each ends in no fill). */
public class AdLoadChecker {
    public static boolean canLoad() {
        return true;
    }
}
