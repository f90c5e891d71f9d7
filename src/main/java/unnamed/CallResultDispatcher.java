/*
 * A job posted to a Handler or an executor, told apart by its constructor:
 * - (holder, result, 10, flag): hands a computed result to its ResultHolder;
 * - (target, response, 14): hands a wallet service's response to the target, a ResultHolder;
 * - (callback, info, runner): downloads a file whose length is not known in one piece, into the
 *   download's path, counting progress and the length as bytes arrive and reporting each step
 *   through the Callback.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CallResultDispatcher implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object value;
    public final Object runner;
    public final boolean flag;

    public CallResultDispatcher(Object callback, Object info, Object runner) {
        this.kind = 0;
        this.target = callback;
        this.value = info;
        this.runner = runner;
        this.flag = false;
    }

    public CallResultDispatcher(Object target, Object value, byte kind) {
        this(target, value, kind, false);
    }

    public CallResultDispatcher(Object target, Object value, byte kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.runner = null;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind != 0) {
            ((ResultHolder) target).accept(value);
            return;
        }
        Callback callback = (Callback) target;
        DownloadInfo info = (DownloadInfo) value;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(info.path)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    info.progress += n;
                    callback.onStatusChanged(info);
                }
            } finally {
                connection.disconnect();
            }
            info.contentLength = info.progress;
        } catch (IOException e) {
            callback.onFailure(e);
        }
        callback.onStatusChanged(info);
    }
}
