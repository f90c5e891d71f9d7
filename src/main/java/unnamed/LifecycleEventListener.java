/*
 * Observer callback that receives the source and kind of each event.
 */
package unnamed;

public interface LifecycleEventListener extends BaseObserver {
    void handle(EventSource source, LifecycleEvent event);
}
