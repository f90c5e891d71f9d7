/*
 * The SDK's log: every message goes to android.util.Log under its tag, messages below logLevel
 * are dropped. report(String) throws the failed check as an IllegalStateException; the other
 * report helpers log what went wrong and return, so their callers go on with their own fallback
 * value. readFile and writeFile keep small text files under the app's
 * files directory. Instances are actions: execute carries one out for an ActionContext.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Logger {
    public static final String TAG = "AntomSDK";
    /** The lowest android.util.Log priority still written. */
    public static int logLevel = Log.VERBOSE;

    public abstract Object execute(ActionContext actionContext, WebViewRenderBundle bundle);

    public static void print(int priority, String tag, String message, Throwable error) {
        if (priority < logLevel) {
            return;
        }
        String text = String.valueOf(message);
        if (error != null) {
            text = text + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, tag, text);
    }

    public static void debug(String message) {
        print(Log.DEBUG, TAG, message, null);
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message) {
        print(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable error) {
        print(Log.WARN, tag, message, error);
    }

    public static void error(String message) {
        print(Log.ERROR, TAG, message, null);
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable error) {
        print(Log.ERROR, tag, error.getMessage(), error);
    }

    public static void error(String tag, String message, Throwable error) {
        print(Log.ERROR, tag, message, error);
    }

    public static void e(String tag, String message, Throwable error) {
        print(Log.ERROR, tag, message, error);
    }

    public static void logError(String tag, String message, Throwable error) {
        print(Log.ERROR, tag, message, error);
    }

    public static void logException(String tag, Throwable error) {
        print(Log.ERROR, tag, error.getMessage(), error);
    }

    public static void logException(String tag, String message, Throwable error) {
        print(Log.ERROR, tag, message, error);
    }

    public static void logThrowable(String tag, Throwable error) {
        print(Log.ERROR, tag, error.getMessage(), error);
    }

    /** A failed state check: callers stop here, as the message says what was missing. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        print(Log.ERROR, TAG, message, null);
    }

    public static void reportInvalidName(String message) {
        print(Log.ERROR, TAG, message, null);
    }

    public static void reportNullName(String message) {
        print(Log.ERROR, TAG, message, null);
    }

    public static void illegalArgument(String message) {
        print(Log.ERROR, TAG, message, new IllegalArgumentException(message));
    }

    public static void illegalState(String message) {
        print(Log.ERROR, TAG, message, new IllegalStateException(message));
    }

    public static void nullPointer(String message) {
        print(Log.ERROR, TAG, message, new NullPointerException(message));
    }

    public static void fail() {
        print(Log.ERROR, TAG, "Failed requirement.", new IllegalStateException());
    }

    public static File file(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }

    /** The file's text, or null when it does not exist or cannot be read. */
    public static String readFile(Context context, String path) {
        File file = file(context, path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            print(Log.WARN, TAG, "readFile " + path, e);
            return null;
        }
    }

    /** Replaces the file's text; false when it could not be written. */
    public static boolean writeFile(Context context, String content, String path) {
        File file = file(context, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            print(Log.WARN, TAG, "writeFile " + path, e);
            return false;
        }
    }
}
