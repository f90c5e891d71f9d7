/*
 * Gives the tint colour list of a drawable resource, or null when it has none.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface TintProvider {
    ColorStateList getTintList(Context context, int resId);
}
