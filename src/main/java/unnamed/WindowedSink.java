/*
 * Buffers outgoing bytes for one HTTP/2 stream and sends them in pieces no larger than the
 * stream's remaining write window. write hands data off whenever 16384 bytes are buffered, flush
 * drains everything without ending the stream, and close sends the rest with the end-of-stream
 * flag, or an empty final frame if nothing is left. writeSegment waits for window space while
 * holding the stream's lock, which stream.wait() releases, then writes the frame outside the lock.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class WindowedSink implements ByteSink {
    public boolean closed;
    public final StreamState connection;
    public boolean finished;
    public final Buffer2 buffer = new Buffer2();

    public WindowedSink(StreamState stream) {
        this.connection = stream;
    }

    /**
     * Blocks until window credit appears or the sink is finished, closed or in error;
     * checkNotClosed then reports the closing and error cases.
     */
    public final void writeSegment(boolean outFinishedOnLast) {
        long min;
        synchronized (this.connection) {
            this.connection.writeTimeout.enter();
            try {
                while (true) {
                    StreamState stream = this.connection;
                    if (stream.bytesLeftInWriteWindow > 0 || this.finished || this.closed || stream.errorCode != 0) {
                        break;
                    }
                    try {
                        stream.wait();
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                        throw sneakyThrow(new InterruptedIOException());
                    }
                }
            } catch (Throwable th) {
                this.connection.writeTimeout.exitAndCheck();
                throw th;
            }
            this.connection.writeTimeout.exitAndCheck();
            this.connection.checkNotClosed();
            // Sends at most the available credit, e.g. a window of 1000 with 4000 buffered sends
            // 1000 and leaves 3000.
            min = Math.min(this.connection.bytesLeftInWriteWindow, this.buffer.size);
            this.connection.bytesLeftInWriteWindow -= min;
        }
        // The frame write happens outside the lock so other threads can update the window
        // meanwhile, and the write timeout still covers it.
        this.connection.writeTimeout.enter();
        try {
            StreamState stream = this.connection;
            // The end-of-stream flag is set only on the write that empties the buffer.
            stream.http2Connection.writeData(stream.streamId, outFinishedOnLast && min == this.buffer.size, this.buffer, min);
        } finally {
            this.connection.writeTimeout.exitAndCheck();
        }
    }

    @Override // unnamed.ByteSink
    public final void close() {
        // Checked under the lock so a second close returns early.
        boolean outFinished;
        synchronized (this.connection) {
            if (this.closed) {
                return;
            }
            outFinished = this.connection.errorCode == 0;
        }
        StreamState stream = this.connection;
        // If the stream's sink is already marked finished, no final frame is sent.
        if (!stream.sink.finished) {
            if (this.buffer.size > 0) {
                while (this.buffer.size > 0) {
                    writeSegment(true);
                }
            } else if (outFinished) {
                // With nothing buffered, an empty data frame still carries the end-of-stream flag.
                stream.http2Connection.writeData(stream.streamId, true, null, 0L);
            }
        }
        synchronized (this.connection) {
            this.closed = true;
        }
        this.connection.http2Connection.flush();
        this.connection.closeIfDone();
    }

    @Override // unnamed.ByteSink
    public final void flush() {
        synchronized (this.connection) {
            this.connection.checkNotClosed();
        }
        while (this.buffer.size > 0) {
            writeSegment(false);
            this.connection.http2Connection.flush();
        }
    }

    @Override // unnamed.ByteSink
    public final IoTimeout timeout() {
        return this.connection.writeTimeout;
    }

    @Override // unnamed.ByteSink
    public final void write(Buffer2 source, long byteCount) {
        this.buffer.write(source, byteCount);
        // Data is held until at least 16384 bytes are buffered, then sent in window-sized pieces
        // until the buffer drops below that.
        while (this.buffer.size >= 16384) {
            writeSegment(false);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
