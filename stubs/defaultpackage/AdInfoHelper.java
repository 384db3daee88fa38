package defaultpackage;

/**
 * Stand-in for the ad report service's table of ad sources: it has no networks, so a source is
 * reported under its own name and with no known ad type.
 */
public class AdInfoHelper {
    public static String getAdSource(String source) {
        return source;
    }

    public static String getAdType(String source) {
        return null;
    }
}
