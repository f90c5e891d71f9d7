/*
 * The blend mode a tint uses when none is given.
 */
package unnamed;

import android.graphics.PorterDuff;

public final class DefaultTintMode {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
}
