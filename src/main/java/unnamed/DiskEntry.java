/*
 * One key of a DiskCache: its value files, their lengths and the edit open on it, if any.
 */
package unnamed;

import java.io.File;

public final class DiskEntry {

    public final File directory;

    /**
     * The key, which is also the start of the value files' names.
     */
    public final String fileName;

    public final long[] lengths = new long[DiskCache.VALUE_COUNT];

    public DiskEditor currentEditor;

    public DiskEntry(File directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    public File getCleanFile(int index) {
        return new File(directory, fileName + "." + index);
    }

    public File getDirtyFile(int index) {
        return new File(directory, fileName + "." + index + ".tmp");
    }
}
