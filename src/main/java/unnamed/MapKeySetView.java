/*
 * Presents the keys of an KeySetArrayMap as a live Set, iterating through MapKeyIterator and taking its
 * size from the map itself.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapKeySetView extends AbstractSet {

    public final KeySetArrayMap map;

    public MapKeySetView(KeySetArrayMap map) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        return new MapKeyIterator(map);
    }

    @Override
    public final int size() {
        return map.size();
    }
}
