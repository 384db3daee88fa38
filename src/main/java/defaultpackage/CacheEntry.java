package defaultpackage;

/**
 * An entry of the ad cache: its key, how long it keeps and where it came from.
 */
public abstract class CacheEntry {

    /**
     * Subclasses build the key that the entry is stored under.
     */
    public abstract CacheKey toCacheKey();

    public abstract AdSource getAdSource();

    public abstract long getExpiryMillis();
}
