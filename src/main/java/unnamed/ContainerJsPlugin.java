/*
 * Container actions for the page: closeWebView asks the container to close the page, through
 * EVENT_CLOSE_WEB_VIEW on the instance's event bus.
 */
package unnamed;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

public class ContainerJsPlugin extends JSPlugin {

    @JSPluginAction
    public void closeWebView(JSPluginContext context, String args) throws Exception {
        boolean closed = EventBus.get(instanceId).post("EVENT_CLOSE_WEB_VIEW", null);
        context.sendJSONResponse("{\"success\":" + closed + "}");
    }
}
