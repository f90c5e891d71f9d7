/*
 * A module of the web container, initialised once per process with the application context.
 */
package unnamed;

import android.content.Context;

public interface ExtendModule {
    void init(Context context);
}
