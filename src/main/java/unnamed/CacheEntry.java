/*
 * One entry of a disk cache: its resource id and the file holding its content.
 */
package unnamed;

import java.io.File;

public final class CacheEntry {
    public final String id;
    public final File file;

    public CacheEntry(String id, File file) {
        this.id = id;
        this.file = file;
    }
}
