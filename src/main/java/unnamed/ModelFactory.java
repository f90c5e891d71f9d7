/*
 * Creates models for WebPreRenderPool.getModel; a factory that takes no creation params only
 * implements create.
 */
package unnamed;

public interface ModelFactory {
    StoredModel create(Class modelClass);

    default StoredModel createWithParams(Class modelClass, CreationParams params) {
        return create(modelClass);
    }
}
