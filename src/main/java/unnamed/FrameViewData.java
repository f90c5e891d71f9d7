/*
 * What a frame holds: its view.
 */
package unnamed;

public class FrameViewData {
    public Object view;
}
