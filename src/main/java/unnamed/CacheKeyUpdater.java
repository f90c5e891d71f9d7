/*
 * Contract for feeding key bytes and an object into a disk-cache digest.
 */
package unnamed;

import java.security.MessageDigest;

public interface CacheKeyUpdater {

    void updateDiskCacheKey(byte[] keyData, Object object, MessageDigest messageDigest);

}
