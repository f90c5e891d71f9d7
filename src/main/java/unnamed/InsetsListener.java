/*
 * Callback that takes a view and its WindowInsetsHolder insets and returns an WindowInsetsHolder result.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
    WindowInsetsHolder applyInsets(View view, WindowInsetsHolder insets);
}
