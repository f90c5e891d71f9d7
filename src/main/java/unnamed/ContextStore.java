/*
 * Holds a context for its owner; the kind byte tells which owner built it.
 */
package unnamed;

import android.content.Context;

public final class ContextStore {
    public final Context context;
    public final byte kind;

    public ContextStore(Context context, byte kind) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
    }
}
