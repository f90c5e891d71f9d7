/*
 * Makes the worker threads of a background executor; kind 1 names them for the transcoder.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    public final byte kind;

    public WorkerThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(task, kind == 1 ? "MediaTranscoder-Worker" : "worker");
    }
}
