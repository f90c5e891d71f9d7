/*
 * Drains the processor's queue on a background thread, passing each item's intent to onHandleWork
 * until dequeueWork returns null. Whether the loop ends normally or the task is cancelled,
 * processorFinished is called afterwards.
 */
package unnamed;

import android.os.AsyncTask;

public final class WorkDrainTask extends AsyncTask {

    @Override
    public final Object doInBackground(Object aobj[]) {
        do {
            WorkItem workitem = processor.dequeueWork();
            if (workitem == null)
                break;
            processor.onHandleWork(workitem.getIntent());
            // An item is completed only after onHandleWork returns for it.
            workitem.complete();
        } while (true);
        return null;
    }

    @Override
    public final void onCancelled(Object obj) {
        processor.processorFinished();
    }

    @Override
    public final void onPostExecute(Object obj) {
        processor.processorFinished();
    }

    public final WorkProcessor processor;

    public WorkDrainTask(WorkProcessor workprocessor1) {
        super();
        processor = workprocessor1;
    }
}
