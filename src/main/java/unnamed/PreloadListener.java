/*
 * Work that waits until the remote configuration has been loaded.
 */
package unnamed;

public interface PreloadListener {
    void onLoad();
}
