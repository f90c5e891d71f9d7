/*
 * What HttpClientManager.configure builds for its requests: the RequestHelper, the transport kept
 * in cookieJar (null when it is switched off), a tag, and the resource loader that ActionTask's
 * download branch uses.
 */
package unnamed;

public class ClientConfig {
    public RequestHelper requestHelper;
    public CookieJar cookieJar;
    public Object tag;
    public Object loader;
}
