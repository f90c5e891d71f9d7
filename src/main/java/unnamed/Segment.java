/*
 * A chunk of a buffer kept in a circular doubly linked list: bytes from pos up to limit are
 * unread, and a fresh array holds 8192 bytes. shared means another segment reads the same array,
 * and owner means this segment may append into it.
 */
package unnamed;

public final class Segment {
    public final boolean owner;
    public Segment next;
    public int limit;
    public int pos;
    public Segment prev;
    public boolean shared;
    public final byte[] data;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Unlinks this segment and returns its successor, or null when it was alone in the ring; next
     * and prev must already be set.
     */
    public final Segment pop() {
        Segment segment = this.next;
        Segment segment2 = null;
        if (segment != this) {
            segment2 = segment;
        }
        Segment segment3 = this.prev;
        segment3.next = segment;
        this.next.prev = segment3;
        this.next = null;
        this.prev = null;
        return segment2;
    }

    public final void push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
    }

    /**
     * Afterwards both segments read one array. This one is marked shared, so its bytes are never
     * shifted, and the copy is not an owner, so it never takes writes.
     */
    public final Segment sharedCopy() {
        this.shared = true;
        int pos = this.pos;
        int limit = this.limit;
        return new Segment(this.data, pos, limit, true, false);
    }

    public final void writeTo(Segment target, int byteCount) {
        if (target.owner) {
            int limit = target.limit;
            if (limit + byteCount > 8192) {
                // A shared target cannot be compacted, because shifting would move bytes another
                // segment reads. Example: pos 6000, limit 8000 and byteCount 1000 need 9000 >
                // 8192, yet only 3000 bytes would be in use. So 2000 unread bytes move to index 0
                // and the copy lands at 2000.
                if (target.shared) {
                    DecodeConfig.throwBufferFull();
                    return;
                }
                int pos = target.pos;
                if ((limit + byteCount) - pos > 8192) {
                    DecodeConfig.throwBufferFull();
                    return;
                }
                // move the unread bytes to the start of the target to make room
                byte[] targetData = target.data;
                System.arraycopy(targetData, pos, targetData, 0, limit - pos);
                target.limit -= target.pos;
                target.pos = 0;
            }
            System.arraycopy(this.data, this.pos, target.data, target.limit, byteCount);
            target.limit += byteCount;
            this.pos += byteCount;
            return;
        }
        DecodeConfig.throwBufferFull();
    }
}
