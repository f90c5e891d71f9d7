/*
 * Keeps the bindings of its targets; DestroyObserver removes a target's binding once its owner is
 * destroyed.
 */
package unnamed;

import java.util.HashSet;

public class BindingManager {
    public final HashSet<BindingTarget> bindings = new HashSet<>();

    public void removeBinding(BindingTarget target) {
        bindings.remove(target);
    }
}
