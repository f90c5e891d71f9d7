/*
 * Number of black/white transitions counted on the line between two points.
 */
package unnamed;

public final class TransitionResult {
    public final ScanPoint from;
    public final ScanPoint to;
    public final int transitions;

    public TransitionResult(ScanPoint from, ScanPoint to, int transitions) {
        this.from = from;
        this.to = to;
        this.transitions = transitions;
    }

    @Override
    public String toString() {
        return from + "/" + to + '/' + transitions;
    }
}
