/*
 * Immutable width and height plus an extras map, exposed through DimensionInfo. The map is stored
 * as given, so later changes to it show through getExtras.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SizeInfo implements DimensionInfo {

    public final int height;
    public final HashMap extras;
    public final int width;

    public SizeInfo(int w, int h, HashMap map) {
        this.width = w;
        this.height = h;
        this.extras = map;
    }

    @Override // unnamed.DimensionInfo
    public final Map getExtras() {
        return this.extras;
    }

    @Override // unnamed.DimensionInfo
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }
}
