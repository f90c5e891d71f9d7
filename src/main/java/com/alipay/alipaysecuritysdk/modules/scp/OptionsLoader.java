/*
 * Holds the framework options that ScpFrameworkInitializer and ScpBridge.startFramework share,
 * filled from the JSON in the scp_framework_options_switch global switch. Callers create the
 * instance lazily while holding the class lock. parseOptions runs serialized on the options object
 * and applies the config at most once per loader.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class OptionsLoader {

	public static volatile OptionsLoader instance;

	public Options options = new Options();

	public void parseOptions() {
		synchronized (options) {
			String config = GlobalConfig.getGlobalSwitch("scp_framework_options_switch");

			if (ScpUtils.isEmpty(config)) {
				SdkLog.logger.e("SEC_SDK-scp", "failed, not found: options config");
			} else {
				// Checked only after a config exists. A parse that threw leaves parsed false, so a
				// later call retries, possibly over fields that were already set.
				if (options.parsed.get()) {
					return;
				}
				try {
					JSONObject obj = JSON.parseObject(config);

					if (obj == null) {
						SdkLog.logger.e("SEC_SDK-scp", "failed, parse options config error");
					} else {
						// For example, {"main":1,"track_rate":10,"sync":{"start":{"p":3000}}}
						// gives main true, trackRate 10, and a syncMap whose "start" entry maps p
						// to 3000.
						options.main = obj.getIntValue("main") != 0;
						options.trackRate = obj.getDoubleValue("track_rate");

						JSONObject syncObj = obj.getJSONObject("sync");

						if (syncObj != null) {
							options.syncMap = new HashMap<String, Map<String, Integer>>();

							@SuppressWarnings("rawtypes")
							Set set = syncObj.keySet();
							JSONObject protocolObj = null;

							for (Object item : set) {
								protocolObj = syncObj.getJSONObject((String) item);

								// Entries for which getJSONObject returns null are skipped.
								// syncMap stays null when there is no sync key.
								if (protocolObj != null) {
									Map<String, Integer> protocolMap = new HashMap<String, Integer>();
									@SuppressWarnings("rawtypes")
									Set itemSet = protocolObj.keySet();

									for (Object obj1 : itemSet) {
										protocolMap.put((String) obj1, protocolObj.getIntValue((String) obj1));
									}
									options.syncMap.put((String) item, protocolMap);
								}
							}
						}
						options.parsed.set(true);
						JSON.toJSONString(options.syncMap);
					}
				}
				catch (Exception e) {
					SdkLog.logger.e("SEC_SDK-scp", "failed, parse options config exception: ", e);
				}
			}
		}
	}

	public class Options {

		public boolean main = false;

		public Map<String, Map<String, Integer>> syncMap;

		public double trackRate = 0.0D;

		public AtomicBoolean parsed = new AtomicBoolean(false);
	}
}
