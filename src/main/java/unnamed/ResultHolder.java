/*
 * Takes the result of a computation when it is ready.
 */
package unnamed;

public interface ResultHolder {
    void accept(Object result);
}
