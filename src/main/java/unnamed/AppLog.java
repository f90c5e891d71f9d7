/*
 * A handler ServiceRegistry finds for an ActionContext: prepare works out what the action needs,
 * handle carries it out. The static methods are the container's log, written through Logger.
 */
package unnamed;

import android.content.Context;

public abstract class AppLog {
    public abstract Object prepare(ActionContext context);

    public abstract void handle(ActionContext context, Object prepared);

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void i(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Logger.error(tag, message, error);
    }

    public static boolean writeFile(Context context, String content, String path) {
        return Logger.writeFile(context, content, path);
    }
}
