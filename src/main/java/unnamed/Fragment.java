/*
 * A fragment's saved state as its restore step sees it: the saved bundle, handed once to the saved
 * state holder's registry.
 */
package unnamed;

import android.os.Bundle;

public class Fragment {
    public SavedState savedStateHolder = new SavedState();
    public Bundle savedBundle;
}
