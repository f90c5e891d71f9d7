/*
 * Region that also carries a byte type and a mode starting at 1.
 */
package unnamed;

import android.graphics.Region;

public final class ClipRegion extends Region {
    public final byte type;
    public int mode = 1;

    public ClipRegion(int type) {
        this.type = (byte) type;
    }
}
