/*
 * A model kept in a ModelStore; clear is called when another model replaces it.
 */
package unnamed;

public abstract class StoredModel {
    public void clear() {
        onCleared();
    }

    protected void onCleared() {
    }
}
