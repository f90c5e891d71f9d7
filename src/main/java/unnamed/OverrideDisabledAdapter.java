/*
 * Bridge adapter whose isOverride always returns false.
 */
package unnamed;

public final class OverrideDisabledAdapter extends com.alipay.plus.webview.bridge.bus.adapter.JSPluginBusAdapter {
    @Override
    public final boolean isOverride() {
        return false;
    }
}
