/*
 * Waits for every listed task id to report a value or an error, then fires the callback once the
 * set is complete. putResult and putError store a TaskResult under the id and call notifyIfReady,
 * which returns early while any listed id still lacks one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MultiCallbackMerger {

  public final ArrayList taskIds;
  public final HashMap results;
  public final MergeCallback callback;
  public final String name;

  public MultiCallbackMerger(String name, ArrayList taskIds, MergeCallback callback) {
    this.taskIds = taskIds;
    this.results = new HashMap(taskIds.size());
    this.callback = callback;
    this.name = name;
  }

  /**
   * Once all ids are present, any error wins: the error of the last failed id in list order goes
   * to onTasksHasError, otherwise all values go to onAllComplete. For ids [a, b], putResult(x, a)
   * waits, then putError(e, b) reports e. Later puts repeat the notification.
   */
  public final void notifyIfReady() {
    Iterator iterator = this.taskIds.iterator();

    Throwable error = null;
    boolean errored = false;
    String taskId;

    while(iterator.hasNext()) {
      taskId = (String)iterator.next();
      TaskResult result = (TaskResult)this.results.get(taskId);
      if (result == null) {
        return;
      }

      if (result.isError) {
        errored = true;
        error = (Throwable) result.value;
      }
    }

    if (errored) {
      this.callback.onTasksHasError(error);
    } else {
      HashMap datas = new HashMap(this.taskIds.size());
      Iterator iter = this.taskIds.iterator();

      while(iter.hasNext()) {
        taskId = (String)iter.next();
        TaskResult result = (TaskResult)this.results.get(taskId);
        if (result != null && !result.isError) {
          datas.put(taskId, result.value);
        }
      }

      this.callback.onAllComplete(datas);
    }

  }

  public final void putResult(Object data, String taskId) {
    TaskResult result = new TaskResult(data, false);
    this.results.put(taskId, result);
    this.notifyIfReady();
  }

  public final void putError(Exception exception, String taskId) {
    String errorMessage = "taskId: " + taskId + ", error: " + exception;
    WebUtils.logErrorForApp(this.name, "MultiCallbackMerger", errorMessage);
    TaskResult result = new TaskResult(exception, true);
    this.results.put(taskId, result);
    this.notifyIfReady();
  }
}
