package defaultpackage;

/**
 * The key a cached entry is stored under.
 */
public final class CacheKey {
    public final String key;

    private CacheKey(String key) {
        this.key = key;
    }

    /**
     * Each call creates a new instance. CacheKey keeps Object's identity equals.
     */
    public static CacheKey of(String key) {
        return new CacheKey(key);
    }
}
