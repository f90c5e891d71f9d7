/*
 * Why an image load failed, as passed to ImageLoadingListener.onLoadingFailed.
 */
package unnamed;

public final class WebResourceError {
}
