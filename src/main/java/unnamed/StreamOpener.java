/*
 * Opens a stream by name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamOpener {
    InputStream open(String name) throws IOException;
}
