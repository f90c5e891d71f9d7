/*
 * Reads an image header from a stream: big-endian 16-bit values, single bytes, and skips.
 */
package unnamed;

import java.io.IOException;

public interface HeaderReader {
    int readUInt16() throws IOException;

    int readUInt8() throws IOException;

    long skip(long count) throws IOException;
}
