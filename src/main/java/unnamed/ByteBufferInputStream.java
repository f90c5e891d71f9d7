/*
 * Reads a ByteBuffer as an InputStream by advancing the buffer's own position, so the bytes are
 * consumed from the buffer itself and any other holder of the buffer sees the moved position.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    /**
     * -1 means no mark has been set, and reset refuses to move until mark is called.
     */
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final synchronized void mark(int i) {
        // The read limit is ignored, so the mark stays valid however far reading goes.
        this.markPosition = this.buffer.position();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read(byte[] bytes, int i, int i2) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Copies at most what remains: asking for 8 with 3 left returns 3.
        int min = Math.min(i2, byteBuffer.remaining());
        byteBuffer.get(bytes, i, min);
        return min;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (this.markPosition != -1) {
            ((Buffer) this.buffer).position(this.markPosition);
        } else {
            throw new IOException("Cannot reset to unset mark position");
        }
    }

    @Override
    public final long skip(long j) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1L;
        }
        long min = Math.min(j, byteBuffer.remaining());
        ((Buffer) byteBuffer).position((int) (((long) byteBuffer.position()) + min));
        return min;
    }

    @Override
    public final int read() {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.hasRemaining()) {
            // Masking keeps results in 0..255, so a 0xFF byte is not confused with -1, the
            // end-of-stream value.
            return byteBuffer.get() & 0xFF;
        }
        return -1;
    }
}
