/*
 * A job service's current JobParameters, guarded by lock (JobWorkItemHolder completes work through
 * them).
 */
package unnamed;

import android.app.job.JobParameters;

public final class JobServiceWrapper {
    public final Object lock = new Object();
    public JobParameters params;
}
