/*
 * File extensions of the resources a manifest page may be served from the offline cache.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class OfflineResourceTypes {
    public static final List suffixes = Arrays.asList("html", "js", "css", "json", "png", "jpg", "jpeg",
            "gif", "webp", "svg", "ico", "woff", "woff2", "ttf");
}
