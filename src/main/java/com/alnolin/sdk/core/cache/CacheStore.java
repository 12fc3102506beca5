package com.alnolin.sdk.core.cache;

import java.io.InputStream;

/**
 * Keys are the config url strings used by CacheManager. The DiskCacheStore implementation signals
 * failure with null or false rather than exceptions.
 */
interface CacheStore {

    /**
     * Writes the specified content to the store using the associated key
     * @param cacheKey Key used to identify the cached item
     * @param content Contents to be cached
     */
    void write(String cacheKey, InputStream content);

    /**
     * Returns a stream of the specified cache item.
     * @param cacheKey Key used to identify the cached item
     * @return A readable stream
     */
    InputStream read(String cacheKey);

    /**
     * Decides whether the specified key is elegible for cache retrieval
     * @param cacheKey Key used to identify the cached item
     * @return True if the key is present
     */
    boolean contains(String cacheKey);

    /**
     * Removes the cache item associated with the specified key.
     * @param cacheKey Key used to identify the cached item
     * @return True if the operation was successful
     */
    boolean remove(String cacheKey);
}
