/*
 * Config that sets the inherited source, target, payload and result to null and enabled to false,
 * and keeps the dialog config and decoder host.
 */
package unnamed;

import android.content.Context;

public final class DialogLoadingConfig extends BaseConfig {

    public final DialogConfig config;
    public final PooledBitmapDecoder host;

    public DialogLoadingConfig(Context context, PooledBitmapDecoder host,
                               DialogConfig config) {
        source = null;
        target = null;
        payload = null;
        enabled = false;
        result = null;
        this.config = config;
        this.host = host;
    }
}
