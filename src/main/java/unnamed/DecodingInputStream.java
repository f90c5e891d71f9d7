/*
 * Reads a compressed stream decompressed: gzip when it starts with the gzip magic bytes, else
 * deflate (zlib).
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class DecodingInputStream extends FilterInputStream {
    public DecodingInputStream(InputStream stream) throws IOException {
        super(decoder(new BufferedInputStream(stream)));
    }

    private static InputStream decoder(BufferedInputStream in) throws IOException {
        in.mark(2);
        int first = in.read();
        int second = in.read();
        in.reset();
        return first == 0x1f && second == 0x8b ? new GZIPInputStream(in) : new InflaterInputStream(in);
    }
}
