/*
 * Base class of the cache handlers (DefaultCacheHandler).
 */
package unnamed;

public class CacheHandlerBase {
}
