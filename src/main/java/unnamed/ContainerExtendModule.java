/*
 * Registers the web container's own services: the web app service that tells manifest pages
 * apart.
 */
package unnamed;

import android.content.Context;

public final class ContainerExtendModule implements ExtendModule {

    @Override
    public void init(Context context) {
        PermissionHelper.register(WebAppService.class, new WebAppServiceImpl());
    }
}
