package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener for image loading events: start, fail, cancel and complete.
 */
public interface ImageLoadingListener {
    /**
     * Is called when image loading task was started
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param failReason reason of the failure
     */
    void onLoadingFailed(String imageUri, View contextId, WebResourceError failReason);

    /**
     * Is called when image is loaded successfully
     * @param loadedImage the loaded image
     */
    void onLoadingComplete(String imageUri, View contextId, Bitmap loadedImage);

    /**
     * Is called when image loading task was cancelled
     */
    void onLoadingCancelled(String imageUri, View contextId);
}
