/*
 * Ties a single JobWorkItem to the JobServiceWrapper that owns it. getIntent reads the item's
 * intent, and complete reports the item as finished through the service's current JobParameters.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemHolder implements WorkItem {
    public final JobServiceWrapper service;
    public final JobWorkItem workItem;

    public JobWorkItemHolder(JobServiceWrapper jobServiceWrapper, JobWorkItem jobWorkItem) {
        this.service = jobServiceWrapper;
        this.workItem = jobWorkItem;
    }

    @Override
    public final void complete() {
        // Holding the service's lock makes this read-then-complete step atomic with respect to
        // other code that synchronizes on the same lock. When params is null, the completion is
        // skipped silently.
        synchronized (this.service.lock) {
            JobParameters jobParameters = this.service.params;
            if (jobParameters != null) {
                jobParameters.completeWork(this.workItem);
            }
        }
    }

    @Override
    public final Intent getIntent() {
        return this.workItem.getIntent();
    }
}
