/*
 * A thread-safe pool holding at most maxSize free objects.
 */
package unnamed;

public final class SynchronizedPool {
    public final Object[] items;
    public int size;

    public SynchronizedPool(int maxSize) {
        this.items = new Object[maxSize];
    }

    public synchronized Object acquire() {
        if (size == 0) {
            return null;
        }
        size--;
        Object item = items[size];
        items[size] = null;
        return item;
    }

    /** False when the pool is full; releasing an object twice is an error. */
    public synchronized boolean release(Object item) {
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < items.length) {
            items[size++] = item;
            return true;
        }
        return false;
    }
}
