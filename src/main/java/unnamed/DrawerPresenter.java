/*
 * Manages the fragments of one host: it knows its host context and parent fragment, and forwards
 * lifecycle calls through its lifecycle dispatcher (a ProductSessionController of kind 16).
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class DrawerPresenter {

    /**
     * The host the fragments live in.
     */
    public static final class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }
    }

    public final Host host;
    /**
     * The fragment whose children this manages, or null for an activity's own manager.
     */
    public final HostedFragment parent;
    public final ProductSessionController lifecycleDispatcher;

    public DrawerPresenter(Host host, HostedFragment parent) {
        this.host = host;
        this.parent = parent;
        this.lifecycleDispatcher = new ProductSessionController(this);
    }

    /**
     * Whether messages of this level are logged under the "FragmentManager" tag.
     */
    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
