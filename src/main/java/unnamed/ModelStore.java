/*
 * Keeps the models created through WebPreRenderPool.getModel, by key.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ModelStore {
    public final LinkedHashMap models = new LinkedHashMap();
}
