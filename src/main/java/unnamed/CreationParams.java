/*
 * Extra values handed to a ModelFactory, by ParamKey.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationParams {
    public final LinkedHashMap values = new LinkedHashMap();
}
