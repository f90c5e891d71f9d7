/*
 * The lock held while drawing into a pooled bitmap.
 */
package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapLocks {
    public static final Lock lock = new ReentrantLock();
}
