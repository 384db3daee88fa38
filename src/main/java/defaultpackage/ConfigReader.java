package defaultpackage;

/** Reads the user's settings: the user id the recommendation is made for. */
public class ConfigReader {
    public static String getUserId() {
        return CounterStore.getOuterId();
    }
}
