/*
 * Callbacks for a load: a start notice and a failure with its cause.
 */
package unnamed;

public interface LoadCallback {
    void onStart();

    void onFailure(LoadRequest request, Throwable throwable);
}
