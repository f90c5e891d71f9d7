/*
 * Exposes key-value storage to web pages as JS plugin actions backed by one SharedPreferences
 * store, which every action fetches from StorageHelper with the same arguments. Each action parses
 * its JSON argument string, reads or edits the store, and answers through the JSPluginContext with
 * a typed SUCCESS or INVALID_PARAM code or a JSON string. Writes use apply(), so the success
 * response is sent before the change reaches disk.
 */
package unnamed;

import android.content.Context;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageJsPlugin extends JSPlugin {

    @JSPluginAction
    public void clearStorage(JSPluginContext context, String args) throws Exception {
        StorageHelper.getSharedPreferences(context.getAppContext(), "").preferences.edit().clear().apply();
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void getStorage(JSPluginContext context, String args) throws Exception {
        // Null or empty args are answered with INVALID_PARAM. Malformed JSON or a missing "key"
        // instead throws a JSONException out of the action.
        if (args == null || args.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        String key = new JSONObject(args).getString("key");
        // A key that is not stored yields the default empty string.
        String value = StorageHelper.getSharedPreferences(context.getAppContext(), "").preferences.getString(key, "");

        JSONObject result = new JSONObject();
        result.put("value", value);
        context.sendJSONResponse(result.toString());
    }

    @JSPluginAction
    public void getStorageInfo(JSPluginContext context, String args) throws Exception {
        Context appContext = context.getAppContext();
        Set<String> keys = StorageHelper.getSharedPreferences(appContext, "").preferences.getAll().keySet();

        JSONObject result = new JSONObject();
        result.put("keys", new JSONArray(keys));

        // The size comes from a fixed preferences XML file under shared_prefs in the app data
        // directory and is reported in thousands of bytes, so 2500 bytes gives 2.5. The field is
        // omitted when the file does not exist.
        String internal = appContext.getDataDir().getAbsolutePath();
        File out = new File(internal + "/shared_prefs/AlipayWebStorage_Out.xml");
        if (out.exists()) {
            result.put("currentSize", ((double) out.length()) / 1000.0d);
        }

        context.sendJSONResponse(result.toString());
    }

    @JSPluginAction
    public void removeStorage(JSPluginContext context, String args) throws Exception {
        if (args == null || args.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        String key = new JSONObject(args).getString("key");
        StorageHelper.getSharedPreferences(context.getAppContext(), "").preferences.edit().remove(key).apply();
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }

    @JSPluginAction
    public void setStorage(JSPluginContext context, String args) throws Exception {
        if (args == null || args.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }

        JSONObject params = new JSONObject(args);
        String key = params.getString("key");
        // Both "key" and "value" must be present, or getString throws before anything is written.
        String value = params.getString("value");

        StorageHelper.getSharedPreferences(context.getAppContext(), "").preferences.edit().putString(key, value).apply();
        context.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
