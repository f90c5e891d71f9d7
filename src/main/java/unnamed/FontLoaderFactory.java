/*
 * Loads a font from an AssetManager by file name and returns the result.
 */
package unnamed;

import android.content.res.AssetManager;

public interface FontLoaderFactory {

    FontResult load(AssetManager assetManager, String filename);
}
