/*
 * The input connection an edit runs through; batch edits group changes into one.
 */
package unnamed;

public interface EditConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
