/*
 * Kind 16 is a request to show a page: the Context to start from, the instance id and the page
 * options (data). The no-kind form is a list node (item and next) or the base of a store.
 * resolve finds a loader for a model and data class.
 */
package unnamed;

import android.content.Context;

public class ActionContext {
    public final byte kind;
    public Object context;
    public Object instanceId;
    public Object data;
    public Object item;
    public Object next;

    public ActionContext() {
        this.kind = 0;
    }

    public ActionContext(Context context, String instanceId, Object data, byte kind) {
        this.kind = kind;
        this.context = context;
        this.instanceId = instanceId;
        this.data = data;
    }

    /** No loaders are registered in this program, so none is found. */
    public Controller resolve(Class<?> modelClass, Class<?> dataClass) {
        throw new IllegalStateException("No loader for model " + modelClass.getName() + " and data " + dataClass.getName());
    }
}
