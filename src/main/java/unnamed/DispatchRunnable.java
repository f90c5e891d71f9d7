/*
 * Bundles one of several deferred actions into a single Runnable, so it can be posted to a handler
 * or executor as one object. The type byte picks the branch in run(), and target and argument hold
 * that branch's receiver and its one input, cast only when run() executes. A type that doesn't
 * match its objects therefore fails with ClassCastException at run time, not when the object is
 * built. Fields are final, so a built instance always performs the same action.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;

import com.welnevik.wallet.security.WelnevikWalletSecurityModule;
import com.dmcbig.mediapicker.PickerActivity;

import io.dcloud.sdk.core.interfaces.AOLLoader;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 12 each have their own case, and any other value falls to
     * the default branch.
     */
    public final byte type;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Type 0 runs one task from a serial queue. The finally block tells the queue to
                // schedule its next task even if this one throws, so a failing task can't stall
                // the tasks behind it.
                SerialTaskQueue queue = (SerialTaskQueue) this.target;
                Runnable task = (Runnable) this.argument;
                try {
                    task.run();
                } finally {
                    queue.scheduleNext();
                }
                break;
            case 1:
                WelnevikWalletSecurityModule.runBiometricKeyAliasCleanup((WelnevikWalletSecurityModule) this.target, (String) this.argument);
                break;
            case 2:
                DCBaseAOLLoader.h((DCBaseAOLLoader) this.target, (Map) this.argument);
                break;
            case 3:
                // Type 3 applies an operation's final visibility to its view only while the
                // operation is still in the pending list. Removing it first means a second
                // runnable for the same operation finds nothing and does nothing.
                java.util.ArrayList pending = (java.util.ArrayList) this.target;
                PendingOperation operation = (PendingOperation) this.argument;
                if (pending.contains(operation)) {
                    pending.remove(operation);
                    View view = operation.owner.view;
                    int i = operation.finalState;
                    // getClass() throws NullPointerException when the owner has no view, before
                    // any visibility is applied.
                    view.getClass();
                    DebugUtils.applyVisibility(view, i);
                    break;
                }
                break;
            case 4:
                ImageLoadTarget imageTarget = (ImageLoadTarget) this.target;
                imageTarget.imageView.setImageBitmap((Bitmap) this.argument);
                break;
            case 5:
                PickerActivity pickerActivity = (PickerActivity) this.target;
                ArrayList arrayList = (ArrayList) this.argument;
                int ignored = PickerActivity.Y;
                pickerActivity.t(arrayList);
                break;
            case 6:
                ((TypefaceTarget) this.target).onTypefaceReady((Typeface) this.argument);
                break;
            case 7:
                // Type 7 sends a warmup request and only logs the outcome: a null or unsuccessful
                // response is logged as an error, and a success logs the reported HTTP version.
                // Exceptions are logged and not rethrown, so a network failure never escapes
                // run().
                String appId = (String) this.target;
                HttpRequest httpRequest = (HttpRequest) this.argument;
                try {
                    NetworkResponse request = HttpClientManager.getDefault().request(appId, httpRequest);
                    if (request == null || !request.isSuccess()) {
                        WebUtils.logErrorForApp(appId, "RpcWarmupManager", "warmup_api_response_error");
                    } else {
                        WebUtils.logMessageWithParams(appId, "RpcWarmupManager", "warmup_api_http_version", (String) request.metadata.get("httpVersion"));
                    }
                } catch (Exception e) {
                    WebUtils.logExceptionForApp(appId, "RpcWarmupManager", e);
                }
                break;
            case 8:
                io.dcloud.p.a5.s((io.dcloud.p.a5) this.target, (AOLLoader.RequestConvertResultListener) this.argument);
                break;
            case 9:
                io.dcloud.p.a5.t((io.dcloud.p.a5) this.target, (AOLLoader.GetConvertResultListener) this.argument);
                break;
            case 10:
                io.dcloud.p.a5.w((io.dcloud.p.a5) this.target, (List) this.argument);
                break;
            case 11:
                io.dcloud.p.i1.n((io.dcloud.p.i1) this.target, (String) this.argument);
                break;
            case 12:
                io.dcloud.p.j1.z((io.dcloud.p.j1) this.target, (List) this.argument);
                break;
            // Type 13, or any value above 12, ends up here.
            default:
                io.dcloud.p.y3.y((io.dcloud.p.y3) this.target, (JSONObject) this.argument);
                break;
        }
    }

    /**
     * The type is passed last and is stored as given, with no range check.
     */
    public DispatchRunnable(Object target, Object argument, byte type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds the type-3 variant: the list of pending operations and the operation to finish.
     */
    public DispatchRunnable(ArrayList arrayList, PendingOperation operation, OperationSignal signal) {
        this.type = 3;
        this.target = arrayList;
        this.argument = operation;
    }
}
