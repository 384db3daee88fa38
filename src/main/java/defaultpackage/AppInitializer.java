package defaultpackage;

/** Sets up, once, what a page opened without the launcher needs: the template list. */
public class AppInitializer {
    private static boolean initialized;

    /**
     * The lock and the flag request the list once, even across threads. If the request throws, the
     * flag stays false and the next call tries again.
     */
    public static synchronized void init() {
        if (!initialized) {
            EmotionRepository.getInstance().getEmotionList(0);
            initialized = true;
        }
    }
}
