/*
 * Margin layout parameters that carry an extra int and a flag byte; the constructors mirror those
 * of MarginLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class MarginParams extends ViewGroup.MarginLayoutParams {
    public int extra = 0;
    public byte flag;

    /**
     * Copies the margins through the superclass and copies extra itself; flag is not copied and
     * starts at 0.
     */
    public MarginParams(MarginParams source) {
        super(source);
        this.extra = source.extra;
    }

    public MarginParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public MarginParams(int width, int height) {
        super(width, height);
    }

    public MarginParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
