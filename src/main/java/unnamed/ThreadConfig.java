/*
 * A small settings object whose meaning depends on kind: 5 for the download manager's thread
 * settings, 14 for the I/O buffer settings, 16 as the load callback a page load reports to. As a
 * LoadCallback it logs the load's start and failure.
 */
package unnamed;

public final class ThreadConfig implements LoadCallback {
    public final byte kind;

    public ThreadConfig(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onStart() {
        Logger.debug("LoadCallback", "load start");
    }

    @Override
    public void onFailure(LoadRequest request, Throwable throwable) {
        Logger.error("LoadCallback", "load failed: " + request, throwable);
    }
}
