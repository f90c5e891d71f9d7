/*
 * Source wrapper that forwards reads and timeouts to a delegate and totals the bytes read. When
 * the stream ends, through an IOException during read or through close, it tells its StreamOwner's
 * listener once.
 */
package unnamed;

import java.io.IOException;

public final class ForwardingSource implements Source {
    public final StreamOwner owner;
    public final Source delegate;
    /**
     * Set on the first failure or close, so streamFinished is reported at most once.
     */
    public boolean closed;
    public long bytesRead;

    public ForwardingSource(StreamOwner owner, Source delegate) {
        this.owner = owner;
        // A null delegate is reported, and then throw null raises a NullPointerException.
        if (delegate != null) {
            this.delegate = delegate;
            this.closed = false;
            this.bytesRead = 0L;
            return;
        }
        ErrorReporter.report("delegate == null");
        throw null;
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final long read(Buffer buffer, long byteCount) {
        try {
            long count = this.delegate.read(buffer, byteCount);
            // End of stream (-1) and empty reads leave bytesRead unchanged.
            if (count > 0) {
                this.bytesRead += count;
            }
            return count;
        } catch (Exception e) {
            // the delegate may throw an IOException it does not declare
            if (e instanceof IOException && !this.closed) {
                this.closed = true;
                StreamOwner streamOwner = this.owner;
                streamOwner.listener.streamFinished(false, streamOwner, (IOException) e);
            }
            throw e;
        }
    }

    public final void closeDelegate() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void close() throws IOException {
        // The delegate is closed first; if that throws, the listener is not notified and closed
        // stays false.
        closeDelegate();
        if (!this.closed) {
            this.closed = true;
            StreamOwner streamOwner = this.owner;
            streamOwner.listener.streamFinished(false, streamOwner, null);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ForwardingSource.class.getSimpleName());
        sb.append("(");
        sb.append(this.delegate.toString());
        sb.append(")");
        return sb.toString();
    }
}
