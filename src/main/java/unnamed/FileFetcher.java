/*
 * Fetcher of a local file: kind 0 gives it as a ParcelFileDescriptor, kind 1 as an InputStream.
 * The data opened last is closed by cleanup.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public final class FileFetcher extends LocalFetcher {
    public final Object file;

    public FileFetcher(Object file, byte kind) {
        super(kind);
        this.file = file;
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? ParcelFileDescriptor.class : InputStream.class;
    }
}
