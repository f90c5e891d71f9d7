/*
 * Recomputes thumb visibility, position and size for each axis on every scroll and updates the
 * FastScroller's state. It sets state 0 when neither axis can show a thumb and 1 otherwise, but
 * leaves any state other than 0 or 1 as it is.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScrollListener extends ScrollListenerBase {
    public final FastScroller scroller;

    public FastScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int minThumbSize = this.scroller.minThumbSize;
        int verticalScrollRange = this.scroller.recyclerView.computeVerticalScrollRange();
        int verticalTrackSize = this.scroller.verticalTrackSize;
        boolean hidden = false;
        boolean visible;
        // An axis shows a thumb only when its content range is longer than its track and the track
        // is at least minThumbSize.
        if (verticalScrollRange - verticalTrackSize <= 0 || verticalTrackSize < minThumbSize) {
            visible = false;
        } else {
            visible = true;
        }
        this.scroller.verticalVisible = visible;

        int computeHorizontalScrollRange = this.scroller.recyclerView.computeHorizontalScrollRange();
        int horizontalTrackSize = this.scroller.horizontalTrackSize;
        visible = computeHorizontalScrollRange - horizontalTrackSize > 0 && horizontalTrackSize >= minThumbSize ? true : hidden;
        this.scroller.horizontalVisible = visible;
        if (!(!this.scroller.verticalVisible) || this.scroller.horizontalVisible) {
            if(this.scroller.verticalVisible) {
                // The position maps the middle of the visible window (offset plus half the track)
                // into track space. The size is the track scaled by the visible fraction, capped
                // at the track. Example: track 500, range 2000 and offset 300 give 500 × 550 /
                // 2000 = 137, and a size of min(500, 125) = 125.
                this.scroller.verticalThumbTop = (int) ((verticalTrackSize * ((float) computeVerticalScrollOffset + ((float) verticalTrackSize / 2.0f))) / ((float) verticalScrollRange));
                this.scroller.verticalThumbSize = Math.min(verticalTrackSize, (verticalTrackSize * verticalTrackSize) / verticalScrollRange);
            }
            if (!this.scroller.horizontalVisible) {
                byte state = this.scroller.state;
                // Re-setting 1 when the state is already 1 is harmless; other states are kept.
                if (state == 0 || state == 1) {
                    this.scroller.setState(1);
                    return;
                }

                return;
            }

            this.scroller.horizontalThumbLeft = (int) ((horizontalTrackSize * ((float) computeHorizontalScrollOffset + ((float) horizontalTrackSize / 2.0f))) / ((float) computeHorizontalScrollRange));
            this.scroller.horizontalThumbSize = Math.min(horizontalTrackSize, (horizontalTrackSize * horizontalTrackSize) / computeHorizontalScrollRange);
            byte state = this.scroller.state;
            if (state == 0 || state == 1) {
                this.scroller.setState(1);
                return;
            }

        } else {
            // With neither axis scrollable, the state drops to 0.
            if (this.scroller.state != 0) {
                this.scroller.setState(0);
            }
        }
    }
}
