/*
 * A queue of reusable objects: take gives the oldest free one (null when there is none) and put
 * hands one back. The (byte) form makes an empty pool of the given kind; the (int, int, int) form
 * records the item size and the free and in-use limits of a sized pool.
 */
package unnamed;

import java.util.LinkedList;

public class ObjectPool {
    public final byte kind;
    public final int itemSize;
    public final int maxLength;
    public final int inUseLength;
    public final LinkedList freeList = new LinkedList();

    public ObjectPool(byte kind) {
        this.kind = kind;
        this.itemSize = 0;
        this.maxLength = 0;
        this.inUseLength = 0;
    }

    public ObjectPool(int itemSize, int maxLength, int inUseLength) {
        this.kind = 0;
        this.itemSize = itemSize;
        this.maxLength = maxLength;
        this.inUseLength = inUseLength;
    }

    public Object take() {
        return freeList.poll();
    }

    public void put(Object object) {
        freeList.add(object);
    }
}
