/*
 * Stream helpers.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    /** Reads until length bytes are in buffer or the stream ends; returns how many were read. */
    public static int read(InputStream in, byte[] buffer, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(buffer, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read;
    }
}
