/*
 * The SharedPreferences store behind the page storage actions (file AlipayWebStorage_Out).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class StorageHelper {
    public final SharedPreferences preferences;

    private StorageHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The store named AlipayWebStorage_Out followed by suffix. */
    public static StorageHelper getSharedPreferences(Context context, String suffix) {
        return new StorageHelper(context.getSharedPreferences("AlipayWebStorage_Out" + suffix, Context.MODE_PRIVATE));
    }
}
