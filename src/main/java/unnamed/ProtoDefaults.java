/*
 * Holds one shared ByteBufferFactory, built with byte 1, as a static default.
 */
package unnamed;

public abstract class ProtoDefaults {
    public static final ByteBufferFactory DEFAULT_TAG = new ByteBufferFactory((byte) 1);
}
