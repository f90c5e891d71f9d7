/*
 * File helpers for DiskCache directories.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class DiskUtil {

    /**
     * Deletes the directory and everything under it; a missing directory is not an error.
     */
    public static void deleteDirectory(File directory) throws IOException {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else if (!file.delete()) {
                    throw new IOException("can't delete " + file);
                }
            }
        }
        if (directory.exists() && !directory.delete()) {
            throw new IOException("can't delete " + directory);
        }
    }
}
