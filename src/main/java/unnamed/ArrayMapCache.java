/*
 * A small key-to-value cache (URL to pre-render task or page context).
 */
package unnamed;

import java.util.HashMap;

public final class ArrayMapCache extends HashMap {
}
