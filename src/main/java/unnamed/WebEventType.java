/*
 * Points in a web page's life that the web monitor records; nodeName is the key of the point's
 * time in the monitor report.
 */
package unnamed;

public enum WebEventType {
    PAGE_CREATED("pageCreated"),
    WEB_VIEW_CREATED("webViewCreated"),
    LOAD_START("loadStart"),
    NAVIGATION_START("navigationStart"),
    MAIN_DOC_LOAD_START("mainDocLoadStart"),
    MAIN_DOC_LOADED("mainDocLoaded"),
    PAGE_LOAD_ERROR("pageLoadError"),
    PAGE_TIMEOUT("pageTimeout"),
    PAGE_DESTROY("pageDestroy"),
    PAGE_BIZ_LOADED("pageBizLoaded"),
    RUNTIME_ERROR("runtimeError");

    public final String nodeName;

    WebEventType(String nodeName) {
        this.nodeName = nodeName;
    }
}
