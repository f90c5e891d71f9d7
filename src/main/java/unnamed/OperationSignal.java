/*
 * Cancellation signal handed along with a pending operation.
 */
package unnamed;

public final class OperationSignal {
}
