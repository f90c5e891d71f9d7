/*
 * A started download: the executor its jobs run on, the callback told of status changes, the
 * download, the thread settings, the manager it belongs to and its running chunk jobs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class DownloadRunner {
    public final ExecutorService executor;
    public final Callback callback;
    public final DownloadInfo info;
    public final ThreadConfig config;
    public final TintResourceManager manager;
    public final ArrayList jobs = new ArrayList();

    public DownloadRunner(ExecutorService executor, Callback callback, DownloadInfo info, ThreadConfig config,
            TintResourceManager manager) {
        this.executor = executor;
        this.callback = callback;
        this.info = info;
        this.config = config;
        this.manager = manager;
    }
}
