/*
 * Fetcher of an app asset by path: kind 0 gives it as an AssetFileDescriptor, kind 1 as an
 * InputStream. The data opened last is closed by cleanup.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.InputStream;

public final class AssetFetcher extends LocalFetcher {
    public final AssetManager assetManager;
    public final String assetPath;

    public AssetFetcher(AssetManager assetManager, String assetPath, byte kind) {
        super(kind);
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? AssetFileDescriptor.class : InputStream.class;
    }
}
