/*
 * Loads string models by turning them into a Uri (a bare path becomes a file uri) and handing that
 * to the uri loader it wraps.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class StreamFetcher implements Controller {
    public final Controller uriLoader;

    public StreamFetcher(Object uriLoader) {
        this.uriLoader = (Controller) uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof String;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        String text = (String) model;
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = text.charAt(0) == '/' ? Uri.fromFile(new File(text)) : Uri.parse(text);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(text));
        }
        return uriLoader.handles(uri) ? uriLoader.buildLoadData(uri, width, height, options) : null;
    }
}
