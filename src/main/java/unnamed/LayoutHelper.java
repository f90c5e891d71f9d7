/*
 * Measures child views and the padded space along one layout axis (as AnchorInfo uses it).
 * offset holds the total space recorded at the last layout, Integer.MIN_VALUE when none is.
 */
package unnamed;

import android.view.View;

public abstract class LayoutHelper {
    public int offset = Integer.MIN_VALUE;

    public abstract int startAfterPadding();

    public abstract int endAfterPadding();

    public abstract int totalSpace();

    public abstract int decoratedStart(View view);

    public abstract int decoratedEnd(View view);

    public abstract int decoratedMeasurement(View view);
}
