/*
 * Keeps a view's content clear of the system bars once its window draws edge to edge: the bars'
 * insets become the view's padding, and the area behind the bars shows colorScheme.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class EdgeToEdgeInsets implements InsetsListener {
    public final int colorScheme;

    public EdgeToEdgeInsets(int colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public WindowInsetsHolder applyInsets(View view, WindowInsetsHolder insets) {
        Insets bars = insets.insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        view.setBackgroundColor(colorScheme);
        return insets;
    }
}
