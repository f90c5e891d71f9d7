/*
 * A model factory tied to a lifecycle and a saved-state store, whose existing models get their
 * saved state attached again when they are handed out.
 */
package unnamed;

public abstract class StateAwareFactory implements ModelFactory {
    public ComponentLifecycle lifecycle;
    public SavedStateStore stateRegistry;
}
