/*
 * Installs an InsetsListener on a view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ViewCompatHelper {
    public static void setInsetsListener(View view, final InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Each dispatch wraps the platform insets in a new holder, and the insets held by
                // the listener's returned holder go back to the view system; this replaces any
                // earlier insets listener on the view.
                return listener.applyInsets(v, new WindowInsetsHolder(insets)).insets;
            }
        });
    }
}
