/*
 * Wraps a DiskCache that is built on first use in a subdirectory of the provider's directory and
 * rebuilt whenever that directory is gone. Every operation goes through the synchronized
 * getDelegate, which checks the current cache and directory, rebuilds if needed and forwards the
 * call. The holder pairs the cache, in holder, with its directory, in payload, and is replaced
 * whole.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public final class LazyDiskCache implements DiskCache {

    public final boolean enabled;
    public final RequestHelper errorHandler;
    public final DirectoryProvider directoryProvider;
    public final String cacheDirName;
    public volatile ProductSessionController cacheHolder;

    public LazyDiskCache(
            int enabled,
            DirectoryProvider directoryProvider,
            String cacheDirName,
            RequestHelper errorHandler
    ) {

        this.enabled = enabled != 0;
        this.errorHandler = errorHandler;
        this.directoryProvider = directoryProvider;
        this.cacheDirName = cacheDirName;
        // Starts with no cache and no directory, so the first getDelegate call always runs
        // createCache.
        this.cacheHolder = new ProductSessionController(null, null, (byte)(19 - 6), false);
    }

    @Override
    public final boolean isEmpty() {
        try {
            return getDelegate().isEmpty();
        } catch (IOException exception) {
            // An IOException reports the cache as not empty.
            return false;
        }
    }

    @Override
    public final CacheEntry getEntry(String key, FileEventListener listener) throws CacheException {
        return getDelegate().getEntry(key, listener);
    }

    @Override
    public final void purgeUnexpectedResources() {
        try {
            getDelegate().purgeUnexpectedResources();
        } catch (IOException exception) {
            LogCompat.sink.getClass();
            if (LogRouter.isLoggable(6)) {
                LogRouter.log(6, LazyDiskCache.class.getSimpleName(), "purgeUnexpectedResources", exception);
            }
        }
    }

    @Override
    public final long size(SizeHint sizeHint) throws CacheException {
        return getDelegate().size(sizeHint);
    }

    @Override
    public final Collection getAll() throws CacheException {
        return getDelegate().getAll();
    }

    @Override
    public final ActionContext openEntry(String key, FileEventListener listener) throws IOException {
        return getDelegate().openEntry(key, listener);
    }

    public final void createCache() throws CacheException {
        File observation = new File((File) this.directoryProvider.get(), this.cacheDirName);
        try {
            // createDirectories may throw CacheException without declaring it
            if (false) {
                throw (CacheException) null;
            }
            RawResourceReader.createDirectories(observation);
        } catch (CacheException exception) {
            errorHandler.getClass();
            throw exception;
        }

        String absolutePath = observation.getAbsolutePath();
        LogCompat.sink.getClass();
        if (LogRouter.isLoggable(3)) {
            LogRouter.write(3, LazyDiskCache.class.getSimpleName(), LogCompat.format("Created cache directory %s", absolutePath));
        }

        // The enabled flag is passed on as 1 or 0.
        CacheOptions cacheOptions = new CacheOptions(observation, this.enabled ? 1 : 0, errorHandler);
        this.cacheHolder = new ProductSessionController(observation, cacheOptions, (byte)(19 - 6), false);
    }

    public final synchronized DiskCache getDelegate() throws CacheException {
        // Recreate the cache when it is missing or its directory is gone
        ProductSessionController holder = this.cacheHolder;
        File expectedValue;
        // Rebuilds when there is no cache, no directory, or the directory no longer exists.
        if ((DiskCache) holder.holder == null || (expectedValue = (File) holder.payload) == null || !expectedValue.exists()) {
            // A previous cache's directory is deleted recursively before a new one is made at the
            // same path.
            if ((DiskCache) this.cacheHolder.holder != null && (File) this.cacheHolder.payload != null) {
                ExecutorHolder.deleteRecursively((File) this.cacheHolder.payload);
            }
            createCache();
        }

        DiskCache delegate = (DiskCache) this.cacheHolder.holder;
        // Throws NullPointerException if the holder still has no cache.
        delegate.getClass();
        return delegate;
    }

}
