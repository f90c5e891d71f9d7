/*
 * Callback for the glyph (emoji) registry's loading: onInitialized when loading has finished; as a
 * Runnable, its work can be posted to a view's thread.
 */
package unnamed;

public abstract class TextFilter implements Runnable {
    public void onInitialized() {
    }

    @Override
    public void run() {
    }
}
