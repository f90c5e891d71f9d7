/*
 * One queued unit of work: its intent, and complete to report it done (JobWorkItemHolder,
 * WorkDrainTask).
 */
package unnamed;

import android.content.Intent;

public interface WorkItem {
    Intent getIntent();

    void complete();
}
