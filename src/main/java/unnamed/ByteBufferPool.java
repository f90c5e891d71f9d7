/*
 * A pool of reusable objects (buffers among them): acquire hands one out, release takes it back.
 */
package unnamed;

public interface ByteBufferPool {
    Object acquire();

    boolean release(Object item);

    Object createFallback();

    void reset();
}
