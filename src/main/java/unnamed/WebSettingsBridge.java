/*
 * Converts a platform WebSettings into the support-library boundary interface and wraps it in a
 * CacheHolder. The conversion goes through the converter delegate held by ProviderLoader, and the
 * result is cast to WebSettingsBoundaryInterface.
 */
package unnamed;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public abstract class WebSettingsBridge {
    public static CacheHolder wrapSettings(WebSettings settings) {
        Class<WebSettingsBoundaryInterface> boundaryClass = WebSettingsBoundaryInterface.class;
        // The converter delegate must already be loaded and of this interface type.
        WebkitToCompatConverterBoundaryInterface webkitToCompatConverterBoundaryInterface = (WebkitToCompatConverterBoundaryInterface) ProviderLoader.converterHolder.delegate;
        Object convertSettings = webkitToCompatConverterBoundaryInterface.convertSettings(settings);
        WebSettingsBoundaryInterface webSettingsBoundaryInterface = (WebSettingsBoundaryInterface) ColorResources.castTo(boundaryClass, convertSettings);
        return new CacheHolder(webSettingsBoundaryInterface, (byte) 29);
    }
}
