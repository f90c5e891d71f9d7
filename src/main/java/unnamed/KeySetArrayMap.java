/*
 * An array-backed map (androidx.collection's SimpleArrayMap) whose keys MapKeySetView presents.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public class KeySetArrayMap extends SimpleArrayMap {
}
