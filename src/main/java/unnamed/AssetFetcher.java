/*
 * Fetcher of an app asset by path: kind 0 gives it as an AssetFileDescriptor, kind 1 as an
 * InputStream. The data opened last is closed by cleanup.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.InputStream;

public final class AssetFetcher implements ResourceFetcher {
    public final AssetManager assetManager;
    public final String assetPath;
    public final byte kind;
    public Closeable data;

    public AssetFetcher(AssetManager assetManager, String assetPath, byte kind) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.kind = kind;
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? AssetFileDescriptor.class : InputStream.class;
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
