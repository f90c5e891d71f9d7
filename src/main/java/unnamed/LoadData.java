/*
 * What a model loader builds for one model: the cache key and the fetcher that loads its data.
 */
package unnamed;

public final class LoadData {
    public final ObjectKey sourceKey;
    public final ResourceFetcher fetcher;

    public LoadData(ObjectKey sourceKey, ResourceFetcher fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
