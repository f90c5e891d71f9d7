/*
 * What the page declared about its popup (scene name and logging settings), and the session data
 * and appearance a component is created with.
 */
package unnamed;

import org.json.JSONObject;

public final class PopWindowInfo {
    public Object sceneName;
    public JSONObject eventLogging;
    public Object sessionData;
    public Object appearance;
}
