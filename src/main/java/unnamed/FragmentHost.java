/*
 * A fragment manager's result bookkeeping: the requests its fragments started, newest last, and
 * the store that finds a fragment by its id.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentHost {
    public final ArrayDeque launchedFragments = new ArrayDeque();
    public final Store fragmentStore = new Store();

    public static final class Store {
        public final HashMap<String, FragmentItem> active = new HashMap<>();

        public FragmentItem findByWho(String who) {
            return active.get(who);
        }
    }
}
