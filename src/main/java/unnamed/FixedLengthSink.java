/*
 * A sink that forwards writes to the codec's sink while counting down a declared byte length. It
 * rejects writes past that length and fails on close if bytes are still owed. It wraps the codec
 * sink's timeout in a ForwardingTimeout, which close detaches before updating the codec's state.
 */
package unnamed;

import java.net.ProtocolException;

public final class FixedLengthSink implements Sink {

    public final Http1ExchangeCodec connection;
    public final ForwardingTimeout timeout;
    public boolean closed;
    public long bytesRemaining;

    public FixedLengthSink(Http1ExchangeCodec codec, long bytesRemaining) {
        this.connection = codec;
        this.timeout = new ForwardingTimeout(codec.sink.timeout());
        this.bytesRemaining = bytesRemaining;
    }

    @Override public void close() {
        if (closed) return;
        closed = true;
        // closed is set first, so a close that throws for missing bytes leaves the timeout
        // attached, and later calls return quietly.
        if (bytesRemaining > 0L) {
            throw sneakyThrow(new ProtocolException("unexpected end of stream"));
        }
        // Detach the codec's timeout and advance its state
        ForwardingTimeout forwarding = this.timeout;
        Timeout previous = forwarding.delegate;
        forwarding.delegate = Timeout.NONE;
        previous.a();
        previous.b();
        this.connection.state = 3;
    }

    @Override public void flush() {
        if (closed) return;
        this.connection.sink.flush();
    }

    @Override public Timeout timeout() {
        return this.timeout;
    }

    @Override public void write(Buffer source, long byteCount) {
        if (closed) {
            Logger.report("closed");
            return;
        }
        long size = source.size;
        byte[] bytes = ErrorUtil.BYTES;
        // The OR is negative if any of byteCount, size or size - byteCount is negative; for
        // example, size 10 and byteCount 12 give -2, which throws.
        if ((0 | byteCount | size | size - byteCount) < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // An oversized write sends nothing and leaves bytesRemaining unchanged; for example, 5
        // remaining and 8 given reports "expected 5 bytes but received 8".
        if (byteCount <= bytesRemaining) {
            this.connection.sink.write(source, byteCount);
            bytesRemaining -= byteCount;
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("expected ");
        sb.append(bytesRemaining);
        sb.append(" bytes but received ");
        sb.append(byteCount);
        throw sneakyThrow(new ProtocolException(sb.toString()));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
