/*
 * Writes protobuf wire-format values (varints and little-endian fixed-width numbers) into a byte
 * buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ProtoWriter {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * The field number goes in the bits above the low three, which hold the wire type; field 1
     * with wire type 2 gives (1 << 3) | 2 = 10.
     */
    public static int tag(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }

    /**
     * Counts 7-bit groups the way writeVarint64 emits them; 300 takes 2 bytes, and any negative
     * long takes 10 because its top bit forces every group.
     */
    public static int computeVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public void writeUInt32(int value) {
        // The mask zero-extends the int, so -1 is written as 5 bytes instead of the 10 a
        // sign-extended long would need.
        writeVarint64(value & 0xFFFFFFFFL);
    }

    public void writeVarint64(long value) {
        // Each byte carries the low seven bits, with the high bit set while more follow; 300
        // becomes 0xAC then 0x02.
        while ((value & ~0x7FL) != 0) {
            buffer.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        buffer.write((int) value);
    }

    public void writeFixed32(int value) {
        // Least significant byte first, as the wire format's fixed32 requires.
        for (int i = 0; i < 4; i++) {
            buffer.write((value >> (8 * i)) & 0xFF);
        }
    }

    public void writeFixed64(long value) {
        for (int i = 0; i < 8; i++) {
            buffer.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
