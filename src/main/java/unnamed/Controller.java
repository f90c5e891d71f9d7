/*
 * Loads a model (a file, a string, a uri...) as data: handles tells whether the model is one this
 * loader knows, buildLoadData gives the key and fetcher for it.
 */
package unnamed;

public interface Controller {
    boolean handles(Object model);

    LoadData buildLoadData(Object model, int width, int height, Options options);
}
