/*
 * What RequestHelper.createRequestRunner assembles: thread settings, the request queue, the retry
 * policy, the timeout, a name and the executor requests run on.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class RequestRunner {
    public final ThreadPoolConfig threadPoolConfig;
    public final Object requestQueue;
    public final Retry retry;
    public final int timeoutMs;
    public final String name;
    public final ExecutorService executor;

    public RequestRunner(ThreadPoolConfig threadPoolConfig, Object requestQueue, Retry retry, int timeoutMs, String name, ExecutorService executor) {
        this.threadPoolConfig = threadPoolConfig;
        this.requestQueue = requestQueue;
        this.retry = retry;
        this.timeoutMs = timeoutMs;
        this.name = name;
        this.executor = executor;
    }
}
