/*
 * Whether the client's own transport (ClientConfig.cookieJar) may carry requests: only when the
 * OkHttp library it stands for is on the class path.
 */
package unnamed;

public final class NetworkSwitch {
    public static boolean isEnabled() {
        return ClassUtils.isClassPresent("okhttp3.OkHttpClient");
    }
}
