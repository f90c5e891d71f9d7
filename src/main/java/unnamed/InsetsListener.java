/*
 * Callback that takes a view and its r61 insets and returns an r61 result.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
    r61 applyInsets(View view, r61 insets);
}
