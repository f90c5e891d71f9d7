/*
 * One load job: the four executors it runs on, the listener told when it ends, and the pool it
 * goes back to.
 */
package unnamed;

public final class LoadJob {
    public final ComponentHolder diskCacheExecutor;
    public final ComponentHolder sourceExecutor;
    public final ComponentHolder sourceUnlimitedExecutor;
    public final ComponentHolder animationExecutor;
    public final JobListener listener;
    public final WebPreRenderPool pool;

    public LoadJob(ComponentHolder diskCacheExecutor, ComponentHolder sourceExecutor,
            ComponentHolder sourceUnlimitedExecutor, ComponentHolder animationExecutor, JobListener listener,
            WebPreRenderPool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.listener = listener;
        this.pool = pool;
    }
}
