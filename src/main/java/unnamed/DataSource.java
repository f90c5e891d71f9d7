/*
 * Lists where loaded data came from: local, remote, a disk cache or memory.
 */
package unnamed;

public enum DataSource {
    LOCAL,
    /**
     * Indicates the data was retrieved remotely.
     */
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE;

    private DataSource() {
    }
}
