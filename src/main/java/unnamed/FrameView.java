/*
 * A host frame view; events for the page inside go through its dispatcher.
 */
package unnamed;

public class FrameView {
    public interface EventDispatcher {
        void dispatchFrameViewEvents(String event, String data);
    }

    public EventDispatcher dispatcher;
}
