/*
 * Decides whether data from a given DataSource may be stored under a disk-cache policy. Three
 * shared instances differ only in the byte kind that accepts() switches on.
 */
package unnamed;

public final class DiskCachePolicy {
    public final byte kind;

    public static final DiskCachePolicy NONE = new DiskCachePolicy((byte) 0);
    public static final DiskCachePolicy DATA_ONLY = new DiskCachePolicy((byte) 1);
    public static final DiskCachePolicy REMOTE_ONLY = new DiskCachePolicy((byte) 2);

    public DiskCachePolicy(byte kind) {
        this.kind = kind;
    }

    /**
     * Returns true if data coming from {@code dataSource} may be cached under this policy.
     */
    public final boolean accepts(DataSource dataSource) {
        // Any kind other than 0 or 1 reaches the default branch, so kind 2 and any unknown value
        // accept only REMOTE data.
        switch (kind) {
            case 0: // None
                return false;
            case 1: // Anything not already served from a cache
                return (dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE);
            default: // Remote only
                return dataSource == DataSource.REMOTE;
        }
    }
}
