/*
 * Callbacks for a file being touched, added or removed.
 */
package unnamed;

import java.io.File;

public interface FileEventListener {
    void onFileTouched(File touchedFile);

    void onFileAdded(File addedFile);

    void onFileRemoved(File removedFile);
}
