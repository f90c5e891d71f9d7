/*
 * Finds the emoji metadata in a font file: the "Emji" data map of the OpenType "meta" table.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataReader {
    private static final int META_TAG = 0x6D657461; // "meta"
    private static final int EMJI_TAG = 0x456D6A69; // "Emji"

    public static ByteBuffer read(ByteBuffer font) throws IOException {
        // The duplicate has its own position, limit and byte order, so the caller's buffer is left
        // as it was. OpenType stores every number big-endian.
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        // The table count is the unsigned 16-bit field at byte 4 of the font header.
        int numTables = buffer.getShort(4) & 0xFFFF;
        for (int i = 0; i < numTables; i++) {
            // Table records follow the 12-byte header at 16 bytes each, and a record's table
            // offset sits at byte 8 of it.
            int record = 12 + i * 16;
            if (buffer.getInt(record) != META_TAG) {
                continue;
            }
            int metaOffset = buffer.getInt(record + 8);
            int dataMaps = buffer.getInt(metaOffset + 12);
            for (int j = 0; j < dataMaps; j++) {
                // Data map records start 16 bytes into the meta table at 12 bytes each: tag,
                // offset from the table start, then length.
                int map = metaOffset + 16 + j * 12;
                if (buffer.getInt(map) == EMJI_TAG) {
                    buffer.position(metaOffset + buffer.getInt(map + 4));
                    buffer.limit(buffer.position() + buffer.getInt(map + 8));
                    return buffer.slice();
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
