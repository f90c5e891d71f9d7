/*
 * The shared part of the fetchers of local data (AssetFetcher, FileFetcher): kind 0 gives the data
 * as a file descriptor, kind 1 as an InputStream; the data opened last is closed by cleanup.
 */
package unnamed;

import java.io.Closeable;

public abstract class LocalFetcher implements ResourceFetcher {
    public final byte kind;
    public Closeable data;

    protected LocalFetcher(byte kind) {
        this.kind = kind;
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
