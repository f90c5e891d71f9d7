/*
 * Receives integer state changes and error codes, and progress as an int paired with a float
 * value.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(int i);

    void onError(int i);

    void onProgress(int i, float f);
}
