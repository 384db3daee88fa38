/*
 * Immutable cache entry holding a key string, an expiry value in milliseconds and an ad source,
 * exposed through CacheEntry's accessors.
 */
package defaultpackage;

/**
 * 保存键、时长与数据源的缓存条目。
 */
public final class TimedCacheEntry extends CacheEntry {

    public final String cacheKey;

    public final long expiryMillis;

    public final AdSource adSource;

    public TimedCacheEntry(String key, long expiryMillis, AdSource adSource) {
        this.cacheKey = key;
        this.expiryMillis = expiryMillis;
        this.adSource = adSource;
    }

    @Override
    public CacheKey toCacheKey() {
        // A null key yields a null CacheKey rather than a wrapped one.
        return cacheKey != null ? CacheKey.of(cacheKey) : null;
    }

    @Override
    public AdSource getAdSource() {
        return adSource;
    }

    @Override
    public long getExpiryMillis() {
        // The expiry time provided to the constructor.
        return expiryMillis;
    }
}
