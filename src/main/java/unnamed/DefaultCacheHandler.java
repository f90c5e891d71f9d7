/*
 * A final CacheHandlerBase subclass that adds nothing of its own.
 */
package unnamed;

public final class DefaultCacheHandler extends CacheHandlerBase {}
