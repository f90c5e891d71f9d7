/*
 * Process-wide glyph (emoji) support state: its load state and the callbacks waiting for it to
 * finish loading, both guarded by lock. Load states: 0 loading, 1 loaded, 2 failed, 3 not started.
 */
package unnamed;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class GlyphRegistry {
    public static final GlyphRegistry INSTANCE = new GlyphRegistry();

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final HashSet callbacks = new HashSet();
    public int state = 3;

    public static GlyphRegistry get() {
        return INSTANCE;
    }

    public int loadState() {
        lock.readLock().lock();
        try {
            return state;
        } finally {
            lock.readLock().unlock();
        }
    }
}
