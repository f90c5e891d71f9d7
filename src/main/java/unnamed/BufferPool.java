/*
 * A pool of byte buffers: get hands out a buffer of at least the asked size, release takes it back.
 */
package unnamed;

public interface BufferPool {
    Object get(int size);

    void release(Object value);
}
