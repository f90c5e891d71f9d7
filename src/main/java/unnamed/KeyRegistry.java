/*
 * Exposes the keys from KeyProvider.INSTANCE as one shared static set.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class KeyRegistry {

    public static final HashSet SUPPORTED_KEYS = new HashSet<>(Arrays.asList(KeyProvider.INSTANCE.getKeys()));

}
