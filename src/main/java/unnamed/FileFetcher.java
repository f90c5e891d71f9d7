/*
 * Fetcher of a local file: kind 0 gives it as a ParcelFileDescriptor, kind 1 as an InputStream.
 * The data opened last is closed by cleanup.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.InputStream;

public final class FileFetcher implements ResourceFetcher {
    public final Object file;
    public final byte kind;
    public Closeable data;

    public FileFetcher(Object file, byte kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? ParcelFileDescriptor.class : InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                data.close();
            } catch (Exception ignored) {
                // closing is best effort
            }
            data = null;
        }
    }

    @Override
    public void cancel() {
    }
}
