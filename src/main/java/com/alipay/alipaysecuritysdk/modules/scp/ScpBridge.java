/*
 * Drives the native SCP framework after initialization. startFramework reads the shared
 * OptionsLoader options, sends every event listed under the sync "start" key through sendEvent,
 * and reports a sampled per-protocol summary. sendEvent decodes the native byte reply into an
 * EventResult. The static flags are shared with ScpFrameworkInitializer, which reads and sets them
 * while holding the ScpBridge class lock.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ScpBridge {
	/**
	 * A negative value means the switch has not yet been read from config. ScpFrameworkInitializer
	 * then loads it, defaulting to 0.
	 */
	public static volatile int entrySwitch = -1;

	/**
	 * Set only after a fully successful initialization while the init-once switch is on, so later
	 * attempts are skipped.
	 */
	public static AtomicBoolean initOnce = new AtomicBoolean(false);

	public static AtomicBoolean entryInvoked = new AtomicBoolean(false);

	public static void startFramework() {
		OptionsLoader optionsLoader;
		synchronized (OptionsLoader.class) {
			if (OptionsLoader.instance == null) {
				OptionsLoader.instance = new OptionsLoader();
			}
			optionsLoader = OptionsLoader.instance;
		}
		OptionsLoader.Options options = optionsLoader.options;

		// Nothing is sent unless the parsed options have a nonzero main value and contain a start
		// map. In that map the keys are protocols and the values are timeouts.
		if (!options.main) {
			return;
		}
		Map<String, Map<String, Integer>> syncMap = options.syncMap;
		Map<String, Integer> startMap = null;

		if (syncMap != null) {
			startMap = syncMap.get("start");
		}
		if (startMap == null) {
			return;
		}
		Map<String, String> resultMap = new HashMap<String, String>();
		EventResult result = null;

		for (Map.Entry<String, Integer> entry : startMap.entrySet()) {
			result = ScpBridge.sendEvent(entry.getKey(), "", null, entry.getValue());

			// Each protocol's outcome is recorded as one of four values: -1 when there is no
			// usable reply, the native code when it is nonzero, the "result" field of the JSON
			// data on success, or the parse exception message.
			if (result == null) {
				SdkLog.logger.e("SEC_SDK-scp", "scp framework start " + entry.getKey() + " error: invalid result");
				resultMap.put(entry.getKey(), String.valueOf(-1));
			} else if (result.code != 0) {
				SdkLog.logger.e("SEC_SDK-scp", "scp framework start " + entry.getKey() + " error: " + result.code);
				resultMap.put(entry.getKey(), String.valueOf(result.code));
			} else {
				try {

					JSONObject rspObject = new JSONObject(result.data);
					int retCode = rspObject.getInt("result");
					resultMap.put(entry.getKey(), String.valueOf(rspObject.getInt("result")));
				} catch (Exception e) {
					resultMap.put(entry.getKey(), e.getMessage());
				}
			}
		}
		double rand = options.trackRate;

		synchronized (MonitorReporter.class) {
			MdapService mdapService = MonitorReporter.mdapService;
			try {
				MonitorEvent event = MonitorEvent.UC_SCP_EVENT_FRAMEWORK_RESULT;
				String[] params = new String[]{"start", "", ""};
				// track_rate is a percentage sampling rate
				if (Math.random() < rand / 100.0) {
					MonitorReporter.reportWithParams(event, true, resultMap, params);
				}
			} catch (Throwable e) {
				// reporting failures are ignored
			}
		}
	}

	public static EventResult sendEvent(String protocol, String headers, byte[] data, int timeout) {
		byte[] result = ScpJNIBridge.scpSendEvent(protocol, headers, data, timeout);

		// A reply shorter than 4 bytes carries no status code, so it is reported as a failure.
		if ((result == null) || (result.length < 4)) {
			MonitorReporter.reportFailure("sendEvent", protocol, "invalid result");
			SdkLog.logger.e("SEC_SDK-scp", "send event protocol[" + protocol + "], invalid result");

			return null;
		}

		EventResult eventResult = new EventResult();
		// Reply layout: a big-endian int status, then, only when status is 0 and the reply is
		// longer than 8 bytes, a big-endian int length, that many bytes of text decoded with the
		// default charset, and any trailing bytes as extra. For example, a 20-byte reply with
		// length 6 gives data from bytes 8-13 and a 6-byte extra.
		ByteBuffer buf = ByteBuffer.wrap(result, 0, 4);
		buf.asIntBuffer();
		eventResult.code = buf.getInt();

		if ((eventResult.code == 0) && (result.length > 8)) {
			buf = ByteBuffer.wrap(result, 4, 4);
			buf.asIntBuffer();
			int len = buf.getInt();

			if ((len > 0) && (8 + len <= result.length)) {
				eventResult.data = new String(result, 8, len);
			}
			if (8 + len < result.length) {
				eventResult.extra = new byte[result.length - len - 8];
				System.arraycopy(result, 4 + 4 + len, eventResult.extra, 0, result.length - len - 8);
			}
		}
		return eventResult;
	}
}
