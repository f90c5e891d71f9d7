/*
 * Shared default of the proto classes (ProtoDefaults); kind picks the variant (1: the default tag).
 */
package unnamed;

public final class ByteBufferFactory {
    public final byte kind;

    public ByteBufferFactory(byte kind) {
        this.kind = kind;
    }
}
