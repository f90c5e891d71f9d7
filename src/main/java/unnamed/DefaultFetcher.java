/*
 * Loads file models by handing their file uri to the uri loader it wraps.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public final class DefaultFetcher implements Controller {
    public final Controller uriLoader;

    public DefaultFetcher(Object uriLoader) {
        this.uriLoader = (Controller) uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof File;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = Uri.fromFile((File) model);
        return uriLoader.handles(uri) ? uriLoader.buildLoadData(uri, width, height, options) : null;
    }
}
