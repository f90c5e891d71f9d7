/*
 * Settings RequestHelper.createRequestRunner turns into a RequestRunner.
 */
package unnamed;

public final class RunnerParams {
    public boolean parallelEnabled;
    public int maxThreads;
    public int queueCapacity;
    public String threadName;
    /**
     * These three retry settings have the same types and order as Retry's (backoff, maxRetries,
     * retryDelayMs) constructor.
     */
    public float retryBackoff;
    public int maxRetries;
    public int retryDelay;
    public Object requestQueue;
    public int timeoutMs;
}
