/*
 * A table in a flatbuffer: position is where the table starts in buffer, and offsetOf finds a
 * field through the table's vtable, giving 0 when the field is absent.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferReader {
    public ByteBuffer buffer;
    public int position;

    public int offsetOf(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
