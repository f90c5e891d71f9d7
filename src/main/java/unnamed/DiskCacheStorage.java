/*
 * File naming of the disk cache: a finished entry is "<resourceId>.cnt", one being written is
 * "<resourceId>.<suffix>.tmp". parseFileInfo reads the type and resource id back from a file name.
 */
package unnamed;

import java.io.File;

public final class DiskCacheStorage {
    public static final String CONTENT_SUFFIX = ".cnt";
    public static final String TEMP_SUFFIX = ".tmp";

    /**
     * Null for a file whose name is not in the cache's naming scheme.
     */
    public FileInfo parseFileInfo(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String suffix = name.substring(dot);
        String type;
        if (CONTENT_SUFFIX.equals(suffix)) {
            type = CONTENT_SUFFIX;
        } else if (TEMP_SUFFIX.equals(suffix)) {
            type = TEMP_SUFFIX;
        } else {
            return null;
        }
        String resourceId = name.substring(0, dot);
        if (type == TEMP_SUFFIX) {
            int idEnd = resourceId.lastIndexOf('.');
            if (idEnd <= 0) {
                return null;
            }
            resourceId = resourceId.substring(0, idEnd);
        }
        return new FileInfo(type, resourceId);
    }
}
