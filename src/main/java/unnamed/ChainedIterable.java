/*
 * Iterable over a public mutable list; iterator hands out the ArrayList's own fail-fast iterator,
 * so changing items during a loop throws ConcurrentModificationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChainedIterable implements Iterable {
    public final ArrayList items = new ArrayList();
    public final ActivityHost scope;

    public ChainedIterable(ActivityHost activityScope) {
        this.scope = activityScope;
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
