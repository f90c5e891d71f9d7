/*
 * The security SDK settings of one product, as the payment session's securityConfig object gives
 * them and as SecurityServiceConfig stores them: app name and key, workspace, app id, gateway
 * environment and the scene whose SecurityServiceInternal uses them. config is the whole object,
 * null when the session had none.
 */
package unnamed;

import org.json.JSONObject;

public class SecurityConfig {
    public final JSONObject config;
    public final String appName;
    public final String appKey;
    public final String workspaceId;
    public final String appId;
    public final String env;
    public final String scene;

    public SecurityConfig(JSONObject config) {
        this.config = config;
        JSONObject json = config != null ? config : new JSONObject();
        this.appName = json.optString("appName");
        this.appKey = json.optString("appKey");
        this.workspaceId = json.optString("workspaceId");
        this.appId = json.optString("appId");
        this.env = json.optString("env");
        this.scene = json.optString("scene");
    }

    @Override
    public String toString() {
        return String.valueOf(config);
    }
}
