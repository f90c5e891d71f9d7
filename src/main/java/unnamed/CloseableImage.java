/*
 * A decoded image that holds resources until closed (what a BitmapDecoder returns).
 */
package unnamed;

import java.io.Closeable;

public interface CloseableImage extends Closeable {
}
