/*
 * A data source result that knows whether it has finished (BaseDataSubscriber closes it then).
 */
package unnamed;

public interface Result extends ReadableResource {
    boolean isFinished();
}
