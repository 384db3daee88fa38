package defaultpackage;

/** Stand-in for the ad service's check that an ad can be had for a gated page: none can here. */
public class MembershipChecker {
    public static boolean isAvailable() {
        return false;
    }
}
