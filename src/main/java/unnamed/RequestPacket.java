/*
 * Carries a request's bytes, name, items and path, with an optional offset and limit window;
 * contentType and extra are not final and can be set later.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RequestPacket {
    public final byte[] bytes;
    public final String name;
    public final List items;
    public final String path;
    public final int limit;
    public final int offset;
    public String contentType;
    public Object extra;

    public RequestPacket(byte[] bytes, String name, ArrayList items, String path) {
        // Passes -1 for both offset and limit.
        this(bytes, name, items, path, -1, -1);
    }

    public RequestPacket(byte[] bytes, String name, List items, String path, int offset, int limit) {
        this.bytes = bytes;
        this.name = name;
        this.items = items;
        this.path = path;
        this.limit = limit;
        this.offset = offset;
    }
}
