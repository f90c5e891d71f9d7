/*
 * Reads the JSON configs kept in ConfigStore and pushes each switch found under their "rConfig"
 * field into GlobalConfig, one config at a time.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import java.util.Map;

/** Applies the remote switches ("rConfig" in the stored result data) to GlobalConfig. */
public class RConfigHandler {
    public void reload() {
        for (String json : SdkEnvironment.getInstance().configStore.configs.values()) {
            try {
                // The rConfig value is itself a JSON string, so it is parsed a second time on the
                // next lines.
                String rConfig = JSON.parseObject(json).getString("rConfig");
                if (StringUtils.isNotEmpty(rConfig)) {
                    JSONObject switches = JSON.parseObject(rConfig);
                    for (Map.Entry<String, Object> e : switches.entrySet()) {
                        // Values are stored as text, so a JSON true becomes "true"; when two
                        // configs carry the same switch, the one visited last wins.
                        GlobalConfig.putGlobalSwitch(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            } catch (Exception e) {
                // A malformed config is logged and skipped, and the loop goes on with the
                // remaining configs.
                LogHolder.logService.e("SEC_SDK-config", "bad rConfig", e);
            }
        }
    }
}
