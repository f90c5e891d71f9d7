/*
 * A pending piece of work whose completion is reported (ViewState holds one; ConnectionRetryReporter
 * hears when one completes).
 */
package unnamed;

public interface PendingTask {
}
