package defaultpackage;

/** Stand-in for the ad service's global ad switch; no service turns it off here. */
public class AdSwitch {
    public static boolean enabled = true;
}
