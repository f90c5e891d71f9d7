/*
 * Keyed locks no longer in use, kept for reuse.
 */
package unnamed;

import java.util.ArrayDeque;

public final class LockPool {
    public final ArrayDeque pool = new ArrayDeque();

    public LockPool(byte kind) {
    }
}
