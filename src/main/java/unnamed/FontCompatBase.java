/*
 * Told when emoji font metadata has loaded, or why it failed.
 */
package unnamed;

public abstract class FontCompatBase {
    public abstract void onLoaded(EmojiCompatConfig metadata);

    public abstract void onFailed(Throwable error);
}
