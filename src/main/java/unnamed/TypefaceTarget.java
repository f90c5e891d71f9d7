/*
 * Receives a typeface once it has loaded.
 */
package unnamed;

import android.graphics.Typeface;

public interface TypefaceTarget {
    void onTypefaceReady(Typeface typeface);
}
