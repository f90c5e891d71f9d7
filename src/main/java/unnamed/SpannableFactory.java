/*
 * Editable factory shared by glyph-aware text fields. watcherClass is the platform's
 * DynamicLayout$ChangeWatcher when it could be loaded.
 */
package unnamed;

import android.text.Editable;

public final class SpannableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile SpannableFactory instance;
    public static Class watcherClass;
}
