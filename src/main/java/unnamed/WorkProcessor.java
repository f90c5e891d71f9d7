/*
 * Processes queued work: hands out the next item, handles its intent, and is told when draining ends
 * (WorkDrainTask).
 */
package unnamed;

import android.content.Intent;

public interface WorkProcessor {
    WorkItem dequeueWork();

    void onHandleWork(Intent intent);

    void processorFinished();
}
