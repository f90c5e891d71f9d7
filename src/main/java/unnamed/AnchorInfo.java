/*
 * Holds where layout should begin: an adapter position, a pixel coordinate and whether filling
 * runs from the end. reset marks everything unset, resolveCoordinate moves the coordinate to the
 * padded start or end edge, and assignFromViewVerticalAligned anchors on a child view. When the
 * helper's space has shrunk, that method shifts the coordinate so the view is not pushed past the
 * padded edges.
 */
package unnamed;

import android.view.View;

public final class AnchorInfo {
    public int position;
    public int coordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    public LayoutHelper helper;

    public AnchorInfo() {
        reset();
    }
    public final void resolveCoordinate() {
        coordinate = layoutFromEnd ? helper.endAfterPadding()
                : helper.startAfterPadding();
    }

    public final void reset() {
        // -1 marks "no position"
        position = -1;
        // Integer.MIN_VALUE stands for an unset coordinate, the same marker the helper uses for an
        // unset offset.
        coordinate = Integer.MIN_VALUE;
        layoutFromEnd = false;
        valid = false;
    }

    @Override
    public final String toString() {
        return "AnchorInfo{" +
                "mPosition=" + position +
                ", mCoordinate=" + coordinate +
                ", mLayoutFromEnd=" + layoutFromEnd +
                ", mValid=" + valid +
                '}';
    }

    public final void assignFromViewVerticalAligned(View anchor, int pos) {
        int startMargin = helper.offset;
        // Change in total space since the helper's offset was recorded; it is 0 when no offset is
        // stored. A negative value means the space shrank, which the branch below handles.
        int adjustments =
                startMargin == Integer.MIN_VALUE ? 0 : helper.totalSpace() - startMargin;
        // The space did not shrink, so the anchor sits on the view's edge; from the end, it is
        // moved out by the growth.
        if (adjustments >= 0) {
            if (layoutFromEnd) {
                coordinate = helper.decoratedEnd(anchor)
                        + (helper.offset != Integer.MIN_VALUE ? helper.totalSpace() - helper.offset : 0);
            } else {
                coordinate = helper.decoratedStart(anchor);
            }
            position = pos;
            return;
        }
        position = pos;
        if (layoutFromEnd) {
            // With endAfterPadding 1000, adjustments -20 and decoratedEnd 900, spaceAfterAnchor is
            // 120 and the coordinate becomes 880, the view's end shifted by the shrink.
            final int spaceAfterAnchor = helper.endAfterPadding()
                    - adjustments
                    - helper.decoratedEnd(anchor);
            coordinate = helper.endAfterPadding() - spaceAfterAnchor;

            if (spaceAfterAnchor > 0) {
                final int topDecoratedMeasHeight = helper.decoratedMeasurement(anchor);
                final int estimatedTopCoord = coordinate - topDecoratedMeasHeight;
                final int topCutOff = helper.startAfterPadding();
                final int actualTop = helper.decoratedStart(anchor);
                final int diff = actualTop - topCutOff;
                final int cutoffDiff = estimatedTopCoord
                        - (topCutOff + Math.min(diff, 0));

                // The top estimated from the new coordinate would be above the cutoff, so the
                // coordinate moves back toward the end, by no more than spaceAfterAnchor.
                if (cutoffDiff < 0) {
                    coordinate += Math.min(spaceAfterAnchor, -cutoffDiff);
                }
            }
        } else {
            final int startOfView = helper.decoratedStart(anchor);
            final int spaceBeforeAnchor = startOfView - helper.startAfterPadding();
            coordinate = startOfView;
            if (spaceBeforeAnchor > 0) {
                final int estimatedBottom = startOfView
                        + helper.decoratedMeasurement(anchor);

                final int bottomOffset = helper.endAfterPadding()
                        - adjustments
                        - helper.decoratedEnd(anchor);
                final int diff = helper.endAfterPadding()
                        - Math.min(0, bottomOffset)
                        - estimatedBottom;

                // The mirror case: the estimated bottom would pass the adjusted end, so the
                // coordinate moves toward the start, capped at spaceBeforeAnchor.
                if (diff < 0) {
                    coordinate -= Math.min(spaceBeforeAnchor, -diff);
                }
            }
        }
    }
}
