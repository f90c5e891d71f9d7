/*
 * A reference-counted handle: acquire takes one more reference (null once none is left), release
 * drops one, and the handle is valid (isFlagged) while references remain.
 */
package unnamed;

public class CountedRef {
    public int count = 1;

    public static CountedRef acquire(CountedRef ref) {
        if (ref == null) {
            return null;
        }
        synchronized (ref) {
            if (ref.count <= 0) {
                return null;
            }
            ref.count++;
            return ref;
        }
    }

    public static void release(CountedRef ref) {
        if (ref != null) {
            synchronized (ref) {
                if (ref.count > 0) {
                    ref.count--;
                }
            }
        }
    }

    public static boolean isFlagged(CountedRef ref) {
        if (ref == null) {
            return false;
        }
        synchronized (ref) {
            return ref.count > 0;
        }
    }
}
