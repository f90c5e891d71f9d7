/*
 * A cache key: compared, hashed and printed through equals, hashCode and toString.
 */
package unnamed;

public interface CacheKey {
}
