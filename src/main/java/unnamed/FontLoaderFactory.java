/*
 * Makes the fetcher that loads an asset from an AssetManager by file name.
 */
package unnamed;

import android.content.res.AssetManager;

public interface FontLoaderFactory {

    ResourceFetcher load(AssetManager assetManager, String filename);
}
