/*
 * An open edit of one DiskCache entry. Each value is written to its own temp file; owner.complete
 * then puts the files in place or drops them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DiskEditor {

    public final DiskCache owner;

    public final DiskEntry entry;

    /**
     * Set when a value file could not be opened or written; the caller then completes the edit
     * as failed and removes the entry.
     */
    public boolean newFile;

    private final List<OutputStream> streams = new ArrayList<>();

    public DiskEditor(DiskCache owner, DiskEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    /**
     * Write errors are not thrown; they set newFile.
     */
    public OutputStream newOutputStream(int index) {
        final OutputStream file;
        try {
            file = new FileOutputStream(entry.getDirtyFile(index));
        } catch (FileNotFoundException e) {
            newFile = true;
            return new ByteArrayOutputStream();
        }
        OutputStream stream = new FilterOutputStream(file) {
            @Override
            public void write(int b) {
                try {
                    file.write(b);
                } catch (IOException e) {
                    newFile = true;
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                try {
                    file.write(b, off, len);
                } catch (IOException e) {
                    newFile = true;
                }
            }

            @Override
            public void close() {
                try {
                    file.close();
                } catch (IOException e) {
                    newFile = true;
                }
            }
        };
        streams.add(stream);
        return stream;
    }

    void closeStreams() throws IOException {
        for (OutputStream stream : streams) {
            stream.close();
        }
        streams.clear();
    }
}
