/*
 * A lock shared by the threads interested in one key, with the count of those threads.
 */
package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class KeyedLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
