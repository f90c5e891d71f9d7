/*
 * Adds nothing to LiveDataObserver; the constructor only forwards its live data and holder to the
 * superclass.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class LifecycleHandler extends LiveDataObserver {
    public LifecycleHandler(@NonNull androidx.lifecycle.b loadStateLiveData, @NonNull TaskCompletionHolder loadStateViewModel) {
        super(loadStateLiveData, loadStateViewModel);
    }
}
