/*
 * Offline cache use of one page: requests tried, hits, and the addresses that missed.
 */
package unnamed;

import java.util.List;

public final class ResourceHitStats {
    public int requestCount;
    public int hitCount;
    public List missedUrls;
}
