/*
 * Model loader of app files: kind 0 loads asset uris (file:///android_asset/...) through the
 * fetcher factory it was given; kind 1 loads resource ids, turned into android.resource uris and
 * passed to the uri loader it was given.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

public final class ResourceLoader implements Controller {
    /**
     * 22 characters long; buildLoadData cuts exactly this many from the model's string, which
     * relies on handles having accepted only such uris.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public final byte kind;
    public final AssetManager assetManager;
    public final FontLoaderFactory fetcherFactory;
    public final Resources resources;
    public final Controller uriLoader;

    /**
     * Leaves resources and uriLoader null, so only the asset branches of handles and buildLoadData
     * have what they need.
     */
    public ResourceLoader(AssetManager assetManager, FontLoaderFactory fetcherFactory, byte kind) {
        this.kind = kind;
        this.assetManager = assetManager;
        this.fetcherFactory = fetcherFactory;
        this.resources = null;
        this.uriLoader = null;
    }

    /**
     * Always kind 1, leaving the asset fields null.
     */
    public ResourceLoader(Resources resources, Controller uriLoader) {
        this.kind = 1;
        this.assetManager = null;
        this.fetcherFactory = null;
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        if (kind == 0) {
            Uri uri = (Uri) model;
            return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                    && "android_asset".equals(uri.getPathSegments().get(0));
        }
        // Any resource id is accepted here; an id with no resource is caught later, in
        // resourceUri.
        return true;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        if (kind == 0) {
            String assetPath = model.toString().substring(ASSET_PREFIX.length());
            return new LoadData(new ObjectKey(model), fetcherFactory.load(assetManager, assetPath));
        }
        Uri uri = resourceUri((Integer) model);
        // An id that resourceUri can't resolve yields no load data; otherwise the same size and
        // options go to the uri loader.
        return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    private Uri resourceUri(int id) {
        try {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(id)
                    + '/' + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            // Any of the three lookups throws when the id names no resource.
            return null;
        }
    }
}
