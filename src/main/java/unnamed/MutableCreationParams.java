/*
 * Creation params that start as a copy of others and can take more values.
 */
package unnamed;

public final class MutableCreationParams extends CreationParams {
    public MutableCreationParams(CreationParams initial) {
        values.putAll(initial.values);
    }
}
