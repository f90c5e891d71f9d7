/*
 * Turns a byte array into the data type a loader hands on.
 */
package unnamed;

public interface ByteArrayConverter {
    Object toInputStream(byte[] bytes);
}
