/*
 * A pending change to a fragment's view: the fragment it belongs to and the final state code its
 * view takes (see DebugUtils.finalStateName).
 */
package unnamed;

public final class PendingOperation {
    public final FragmentItem owner;
    public final int finalState;

    public PendingOperation(FragmentItem owner, int finalState) {
        this.owner = owner;
        this.finalState = finalState;
    }
}
