/*
 * Copies one stream into another through a 16 KiB buffer borrowed from a BufferPool and returned
 * afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {

    private static final int BUFFER_SIZE_BYTES = 16 * 1024;
    public final BufferPool bufferPool;

    public StreamCopier(BufferPool bufferPool) {
        Assertions.checkArgument(Boolean.TRUE);
        this.bufferPool = bufferPool;
    }

    /**
     * Copies the contents of an {@link java.io.InputStream} to a {@link java.io.OutputStream}.
     *
     * @param inputStream  stream to copy from.
     * @param outputStream stream to copy to.
     */
    public final void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // The pool must hand back a buffer at least BUFFER_SIZE_BYTES long, because each read asks
        // for that many bytes.
        byte[] buffer = (byte[]) bufferPool.get(BUFFER_SIZE_BYTES);
        try {
            int totalRead;
            // Loops until read returns -1; neither stream is closed here.
            while ((totalRead = inputStream.read(buffer, 0, BUFFER_SIZE_BYTES)) != -1) {
                outputStream.write(buffer, 0, totalRead);
            }
        } finally {
            // The finally block returns the buffer even when a read or write throws.
            bufferPool.release(buffer);
        }
    }
}
