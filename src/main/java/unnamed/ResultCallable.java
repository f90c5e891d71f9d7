/*
 * A computation whose result goes to a ResultHolder.
 */
package unnamed;

public interface ResultCallable {
    Object call() throws Exception;
}
