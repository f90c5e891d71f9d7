/*
 * Thread settings of a RequestRunner: parallel (1) or serial (0), thread and queue limits, name.
 */
package unnamed;

public final class ThreadPoolConfig {
    public final int parallel;
    public final int maxThreads;
    public final int queueCapacity;
    public final String threadName;

    public ThreadPoolConfig(int parallel, int maxThreads, int queueCapacity, String threadName) {
        this.parallel = parallel;
        this.maxThreads = maxThreads;
        this.queueCapacity = queueCapacity;
        this.threadName = threadName;
    }
}
