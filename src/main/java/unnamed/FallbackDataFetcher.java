/*
 * Tries a list of fetchers in order until one returns data. It registers itself as each fetcher's
 * callback, so a success passes straight to the caller, while a failure or a null result moves on
 * to the next fetcher. Failures are kept in a list borrowed from throwableListPool, which cleanup
 * returns to the pool. Cancellation is recorded in a flag and passed to every fetcher.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FallbackDataFetcher implements ResourceFetcher, FetchCallback {
    public final WebPreRenderPool throwableListPool;
    public final ArrayList fetchers;
    public int currentIndex;
    public LoadPriority callback;
    public FetchCallback requestCallback;
    public List exceptions;
    public boolean isCancelled;

    public FallbackDataFetcher(ArrayList arrayList, WebPreRenderPool pool) {
        this.throwableListPool = pool;
        // An empty list is rejected at construction, so fetchers.get(0) always exists later.
        if (!arrayList.isEmpty()) {
            this.fetchers = arrayList;
            this.currentIndex = 0;
        } else {
            ErrorReporter.fail("Must not be empty.");
            throw null;
        }
    }

    @Override
    public final void onLoadFailed(Exception exc) {
        List list = this.exceptions;
        FontFileUtil.checkNotNull(list, "Argument must not be null");
        list.add(exc);
        fetchNext();
    }

    @Override
    public final Class getDataClass() {
        // Data class and data source are both taken from the first fetcher only.
        return ((ResourceFetcher) fetchers.get(0)).getDataClass();
    }

    @Override
    public final void cleanup() {
        List list = this.exceptions;
        if (list != null) {
            this.throwableListPool.release(list);
        }
        this.exceptions = null;
        ArrayList arrayList = this.fetchers;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((ResourceFetcher) obj).cleanup();
        }
    }

    @Override
    public final void cancel() {
        this.isCancelled = true;
        ArrayList arrayList = this.fetchers;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((ResourceFetcher) obj).cancel();
        }
    }

    @Override
    public final void loadData(LoadPriority priority, FetchCallback fetchCallback) {
        this.callback = priority;
        this.requestCallback = fetchCallback;
        // A list is acquired from the pool when none is held, and cleanup hands the current one back.
        if (this.exceptions == null) {
            this.exceptions = (List) this.throwableListPool.acquire();
        }
        ((ResourceFetcher) this.fetchers.get(this.currentIndex)).loadData(priority, this);
        // Checking again after the start makes a cancel that arrived before or during it reach the
        // newly started fetcher as well.
        if (this.isCancelled) {
            cancel();
        }
    }

    @Override
    public final DataOrigin getDataSource() {
        return ((ResourceFetcher) this.fetchers.get(0)).getDataSource();
    }

    @Override
    public final void onDataReady(Object obj) {
        // A null result counts as a miss and moves on instead of being passed up.
        if (obj != null) {
            this.requestCallback.onDataReady(obj);
        } else {
            fetchNext();
        }
    }

    // Moves on to the next fetcher, or reports all collected failures once none is left.
    public final void fetchNext() {
        if (!this.isCancelled) {
            // With three fetchers that all fail, indexes 0, 1 and 2 are tried, and then the
            // failure is reported with a copy of the exception list.
            if (this.currentIndex < this.fetchers.size() - 1) {
                this.currentIndex++;
                loadData(this.callback, this.requestCallback);
                return;
            }
            List list = this.exceptions;
            FontFileUtil.checkNotNull(list);
            this.requestCallback.onLoadFailed(new FetchException("Fetch failed", new ArrayList(list)));
        }
    }
}
