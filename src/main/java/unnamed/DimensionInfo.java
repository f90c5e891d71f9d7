/*
 * A width and height with an extras map (SizeInfo).
 */
package unnamed;

import java.util.Map;

public interface DimensionInfo {
    Map getExtras();

    int getHeight();

    int getWidth();
}
