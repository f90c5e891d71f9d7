/*
 * The web container's service registry: once initialised it is found through PermissionHelper,
 * get returns a registered container service, and findHandler gives the handler that opens the
 * page an ActionContext describes, in a new container activity.
 */
package unnamed;

import android.content.Context;

public final class ServiceRegistry implements ExtendModule {

    @Override
    public void init(Context context) {
        PermissionHelper.register(ServiceRegistry.class, this);
    }

    public static Object get(Class type) {
        return PermissionHelper.lookup(type);
    }

    public static AppLog findHandler(ActionContext actionContext) {
        return new PageActionHandler(new WebViewActivityAction((byte) 1));
    }

    /**
     * Turns the page options of an action into the render bundle the container activity starts
     * with, then runs the action with it.
     */
    public static final class PageActionHandler extends AppLog {
        public final Logger action;

        public PageActionHandler(Logger action) {
            this.action = action;
        }

        @Override
        public Object prepare(ActionContext actionContext) {
            WebViewOptions options = (WebViewOptions) actionContext.data;
            WebViewRenderBundle bundle = new WebViewRenderBundle();
            bundle.url = options.url;
            bundle.originUrl = options.url;
            bundle.instanceId = (String) actionContext.instanceId;
            bundle.transparentTitle = options.transparentTitle;
            bundle.closeButtonHidden = options.closeButtonHidden;
            bundle.disableRound = options.disableRound;
            bundle.isShowCustomAnimation = options.showCustomAnimation;
            bundle.maskAlpha = options.dimAmount;
            bundle.screenOrientation = options.orientation;
            bundle.startMethod = "GET";
            bundle.urlStartTime = System.currentTimeMillis();
            return bundle;
        }

        @Override
        public void handle(ActionContext actionContext, Object prepared) {
            action.execute(actionContext, (WebViewRenderBundle) prepared);
        }
    }
}
