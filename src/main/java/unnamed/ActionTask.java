/*
 * Carries up to three untyped arguments and a type code, and on run() casts them according to that
 * code to do one job: evaluate script in a WebView, open an HTTP connection for a callback, write
 * a log upload config to disk, run a callable and post its result to a Handler, send a slideBounce
 * event to a frame view, complete a continuation task, or, for any other code, fetch a list of
 * resource URLs. Each constructor sets the code and fills the slots that branch reads. A wrongly
 * typed slot fails with ClassCastException only when run() executes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.iap.android.container.ams.resource.http.model.HttpResponse;
import com.iap.android.container.ams.resource.protocol.IResourceDownLoaderCallback;

import io.dcloud.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 根据 taskType 执行不同的任务。
 */
public final class ActionTask implements Runnable {

    /**
     * 任务类型，决定 run() 执行哪个分支
     */
    public final byte taskType;
    /**
     * 参数
     */
    public Object first;
    /**
     * What first, second and third hold depends on taskType; each branch of run() casts them to
     * the types it expects.
     */
    public Object second;
    public Object third;

    /**
     * Type 2: persists the log upload section of json to disk using context, with tag as the log
     * tag.
     */
    public ActionTask(JSONObject json, String tag, Context context) {
        taskType = 2;
        third = json;
        first = tag;
        second = context;
    }

    /**
     * Type 0: run() evaluates the callback string in third in webView; js in first is only logged.
     */
    public ActionTask(WebView webView, String js, String callback) {
        taskType = 0;
        first = js;
        second = webView;
        third = callback;
    }

    /**
     * Type 3 leaves all three slots null, so the callable, Handler and result holder must be set
     * before run() uses them.
     */
    public ActionTask() {
        taskType = 3;
    }

    /**
     * The argument order puts secondArg before firstArg, so callers must match each slot to what
     * the chosen branch reads.
     */
    public ActionTask(Object secondArg, Object firstArg, Object thirdArg, byte type) {
        taskType = type;
        second = secondArg;
        first = firstArg;
        third = thirdArg;
    }

    /**
     * Type 5: the continuation is applied to the given source, and the holder's own source is
     * completed afterwards.
     */
    public ActionTask(TaskCompletionHolder taskCompletionHolder, TaskContinuation taskContinuation, TaskCompletionSource taskCompletionSource) {
        taskType = 5;
        first = taskCompletionHolder;
        third = taskContinuation;
        second = taskCompletionSource;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0 :
                // A fresh random id is logged and also passed to the EvaluateJsCallback, so both
                // refer to the same evaluation.
                String id = UUID.randomUUID().toString();
                AppLog.debug("AlipayJSBridge", "sendBack javascript: ".concat((String) this.first));
                AppLog.debug("AlipayJSBridge", "sendBack id : " + id);
                ((WebView) this.second).evaluateJavascript((String) this.third,
                        new EvaluateJsCallback(id));
                break;
            case 1 :
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    // startTime is stamped from the factory's clock only after open returns.
                    connection = ((ConnectionFactory) second).open(((ResourceRequest) first).getUri(), 5);
                    ((ResourceRequest) first).startTime = ((ConnectionFactory) second).clock
                            .now();
                    // A null connection skips the callback entirely, so neither onResponse nor
                    // onFailure is called.
                    if (connection != null) {
                        inputStream = connection.getInputStream();
                        ((Callback) third).onResponse(inputStream, -1);
                    }
                } catch (IOException e) {
                    ((Callback) third).onFailure(e);
                } finally {
                    // The stream is closed as soon as onResponse returns, so the callback must
                    // finish reading it synchronously; close errors are ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            case 2 :
                String TAG = (String) this.first;
                try {
                    JSONObject info = (JSONObject) this.third;
                    // Only the log_upload object is written, after it passes through
                    // buildLiteContent; a missing section or a null result logs an error and
                    // writes nothing.
                    JSONObject logConfigJson = info.optJSONObject("log_upload");
                    if (logConfigJson == null) {
                        WebLog.logError(TAG, "LogUploadUtils", "logUploadContent is null");
                    } else {
                        logConfigJson = ErrorReporter.buildLiteContent(logConfigJson);
                        if (logConfigJson == null) {
                            WebLog.logError(TAG, "LogUploadUtils", "logLiteUploadContent is null");
                        } else {
                            AppLog.writeFile((Context) this.second, logConfigJson.toString(), "alipayAntom/logUploadConfig.json");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a wrong-type cast of third, is logged rather than
                    // thrown.
                    WebLog.logException(TAG,
                            "putConfigToDisk#exception", e);
                }
                break;
            case 3 :
                Object result = null;
                try {
                    // An exception from the callable is dropped and the result stays null; a
                    // CallResultDispatcher is still posted with that null.
                    result = ((ResultCallable) first).call();
                } catch (Exception e) {
                }
                ((Handler) second).post(new CallResultDispatcher((ResultHolder) third, result, (byte) 10, false));
                break;
            // Type 4: first and third fill the status and offset of the slideBounce payload, sent
            // through the dispatcher of the view held in second.
            case 4 :
                ((FrameView) ((FrameViewData) ((FrameViewHolder) this.second).data).view).dispatcher.dispatchFrameViewEvents("slideBounce", StringUtil.format("{status:'%s',offset:'%s'}", new Object[]{(String) this.first, (String) this.third}));
                break;
            case 5 :
                TaskCompletionHolder tcs = (TaskCompletionHolder) this.first;
                TaskCompletionSource cts = (TaskCompletionSource) tcs.source;
                try {
                    ((TaskContinuation) this.third).apply((TaskCompletionSource) this.second);
                    // A false result means the holder's source was already completed; the
                    // IllegalStateException thrown here is caught below and passed to setError.
                    if (!cts.trySetResult(null)) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                } catch (CancellationException e) {
                    // A CancellationException from the continuation cancels the task instead, and
                    // only logs if the task is already completed.
                    if (!cts.tryCancel()) {
                        Logger.debug("Cannot cancel a completed task.");
                    }
                } catch (Exception e) {
                    tcs.setError(e);
                }
                break;
            default :
                ClientConfig clientConfig = (ClientConfig) this.second;
                List<String> resourcesUrl = (List<String>) this.first;
                IResourceDownLoaderCallback callback = (IResourceDownLoaderCallback) this.third;
                // There is one latch count per URL, and each URL counts down exactly once, either
                // as cached or in the finally after loading.
                final CountDownLatch countDownLatch = new CountDownLatch(resourcesUrl.size());

                for (final String url: resourcesUrl) {
                    boolean needDownload = false;
                    try {
                        // If the interceptor check throws, the exception is logged and the result
                        // is treated as false, so the resource is downloaded.
                        needDownload = callback.onSingleResourceShouldInterceptor(url);
                    } catch (Exception e) {
                        WebLog.logException("ManifestFilesDownloader", e);
                    }

                    if (needDownload) {
                        AppLog.info("ManifestFilesDownloader", "resource has cache: " + url);
                        countDownLatch.countDown();
                    } else {
                        AppLog.info("ManifestFilesDownloader","resource has no cache, will dl :" + url);
                        HttpResponse response = null;
                        try {
                            ResourceHolder resourceResponse =
                                    ((HttpResourceLoader) clientConfig.loader).load(url);
                            // The holder's fields are cast into the HttpResponse arguments; a
                            // failed load or cast leaves response null.
                            response = new HttpResponse((String) resourceResponse.allowedSet,
                                    (byte[]) resourceResponse.readonlySet,
                                    (HashMap) resourceResponse.bitmapPool,
                                    (Integer) resourceResponse.poolParams,
                                    (String) resourceResponse.preverificationHelper);
                        } catch (Exception e) {
                            WebLog.logError("ManifestDownloader downLoadResourceFilesInner error ",
                                    e.getMessage());
                            AppLog.error("ManifestFilesDownloader", e.getMessage(), e);
                        } finally {
                            countDownLatch.countDown();
                        }
                        if (response == null) {
                            // Load failures and exceptions from onSingleResourceSuccess both end
                            // in onSingleResourceFail for that URL.
                            callback.onSingleResourceFail(url);
                        } else {
                            try {
                                callback.onSingleResourceSuccess(url, response);
                            } catch (Exception e) {
                                WebLog.logError("ManifestDownloader callback.onSingleResourceSuccess has error",
                                        e.getMessage());
                                callback.onSingleResourceFail(url);
                            }
                        }
                    }
                }
                try {
                    // onFinish runs only if the latch reaches zero within 15 seconds; a timeout
                    // returns false and skips it silently, and an interruption is logged.
                    if (countDownLatch.await(15, TimeUnit.SECONDS)) {
                        callback.onFinish();
                    }
                } catch (Exception e) {
                    WebLog.logError("ManifestDownloader countDownLatch.timeout", e.getMessage());
                }
                break;
        }
    }
}
