/*
 * The values of one DiskCache entry as read by get, one stream per value index.
 */
package unnamed;

import java.io.InputStream;

public final class DiskSnapshot {

    public final InputStream[] streams;

    public DiskSnapshot(InputStream[] streams) {
        this.streams = streams;
    }
}
