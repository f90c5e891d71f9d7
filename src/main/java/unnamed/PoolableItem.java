/*
 * An object that tracks whether it is currently back in its pool.
 */
package unnamed;

public interface PoolableItem {
    State getState();

    final class State {
        public boolean recycled;
    }
}
