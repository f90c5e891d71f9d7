/*
 * Type (".cnt" or ".tmp") and resource id parsed from a disk cache file name.
 */
package unnamed;

public final class FileInfo {
    public final String type;
    public final String resourceId;

    public FileInfo(String type, String resourceId) {
        this.type = type;
        this.resourceId = resourceId;
    }
}
