/*
 * Holds a frame's data.
 */
package unnamed;

public class FrameViewHolder {
    public Object data;
}
