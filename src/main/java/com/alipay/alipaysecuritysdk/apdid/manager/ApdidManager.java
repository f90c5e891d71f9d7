/*
 * Registers, refreshes and serves a per-app device identifier and token. Callers start with
 * baseInitToken, which checks state and queues init on a worker thread. init detects a gateway
 * change, decides whether device data must be re-sent, builds and sends the RPC request, and
 * stores the server's answer in TokenCache and several preference files. getLocalToken,
 * getLocalApdid and getTokenResult read the memory cache first and fall back to preferences, and
 * getTokenResult may queue a fresh init when values are missing. Shared files and caches are
 * guarded by class-level locks, and two bits of a global switch gate the init and read paths.
 */
package com.alipay.alipaysecuritysdk.apdid.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.apdid.bridge.ApdidJNIBridge;
import com.alipay.alipaysecuritysdk.api.service.FgBgService;
import com.alipay.alipaysecuritysdk.api.service.LogService;
import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.crypto.bridge.JNIBridge;
import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.common.exception.APSecExceptionEnums;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.modules.scp.UcReporter;
import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;
import com.alipay.alipaysecuritysdk.modules.scp.BootTimeUtil;
import com.alipay.alipaysecuritysdk.modules.scp.ApdidProvider;
import com.alipay.alipaysecuritysdk.modules.scp.TokenSync;
import com.alipay.alipaysecuritysdk.modules.scp.ClientKeyProvider;
import com.alipay.alipaysecuritysdk.modules.scp.HeartbeatManager;
import com.alipay.alipaysecuritysdk.modules.scp.StringUtils;
import com.alipay.alipaysecuritysdk.modules.scp.UpdateChecker;
import com.alipay.alipaysecuritysdk.modules.scp.SharedPrefsHelper;
import com.alipay.alipaysecuritysdk.modules.scp.DeviceInfoCache;
import com.alipay.alipaysecuritysdk.modules.scp.ThreadPoolHolder;
import com.alipay.alipaysecuritysdk.modules.scp.UmidHelper;
import com.alipay.alipaysecuritysdk.modules.scp.StorageReader;
import com.alipay.alipaysecuritysdk.modules.scp.OpenApiPrefsLock;
import com.alipay.alipaysecuritysdk.modules.scp.LocalSettings;
import com.alipay.alipaysecuritysdk.modules.scp.TokenCache;
import com.alipay.alipaysecuritysdk.modules.scp.ApdidRecord;
import com.alipay.alipaysecuritysdk.modules.scp.ReportCode;
import com.alipay.alipaysecuritysdk.modules.scp.EventLogger;
import com.alipay.alipaysecuritysdk.modules.scp.LogHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.ArrayUtils;

/**
 * Process-wide singleton; all per-app state is keyed by app name, so one instance serves several
 * app names at once.
 */
public class ApdidManager implements ApdidProvider {
	private static final String TAG = "ApdidManager";
	/**
	 * App name used by the no-argument accessors getApdidToken and getTokenResult(); while it is
	 * null they log and return empty values instead of reading any cache.
	 */
	public static volatile String cacheAppName;
	private static ApdidManager mInstance;
    /**
     * Set to true at the start of baseInitToken, before the queued work finishes, so true means an
     * init was requested, not that it succeeded. An app name never set reads as false.
     */
    private Map<String, Boolean> mInited= new ConcurrentHashMap<String, Boolean>();
    /**
     * True only while init() is running for that app name; the finally block in init resets it
     * even when init throws.
     */
    private Map<String, Boolean> mIniting= new ConcurrentHashMap<String, Boolean>();
	private Context mContext;
	
	private ApdidManager() {
		super();
		mContext = SdkEnvironment.getInstance().getContext();
	}
	
	/**
	 * Synchronized on the instance, and getTokenResult is too; a nested call from getTokenResult
	 * re-enters on the same thread. The caller returns once the work is queued, and the listener
	 * is called later from the pool thread.
	 */
	private synchronized void baseInitToken(final String appName, final Map<String, String> initData, final boolean forceDeviceInfoDetect, final InitResultListener listener, final boolean needUploadDeviceInfo) throws Exception {
		LogService logService = LogHolder.logService;
		logService.i("SEC_SDK-apdid", "start init sec token -> APSecuritySdk");
		String tempAppName = appName ;
		// An empty or null app name is treated as "public" for config lookup, flags and the queued
		// init.
		if (StringUtils.isEmpty(appName)) {
			tempAppName = "public";
		}

		GlobalConfig.showConfiguration(tempAppName);
		FgBgService fgbgService =  (FgBgService) ServiceManager.getService(tempAppName, ServiceManager.TYPE_SERVICE_FGBG);
		// Refuses to start while the host reports background running; the exception comes before
		// setInited, so the app name is not marked as inited.
		if (fgbgService != null && fgbgService.isBackgroundRunning()) {
		    throw new APSecException(APSecExceptionEnums.BACKGROUND_RUNNING);
		}
		final long l = System.currentTimeMillis();
		setInited(tempAppName, true);
		final String appName_final = tempAppName;
		final String tid = StringUtils.get(initData, "tid");
		final String utdid = StringUtils.get(initData, "utdid");
		final String userId = StringUtils.get(initData, "userId");
		final String umid = StringUtils.get(initData, "encodeUmid");
		final String md5 = StringUtils.get(initData, "md5");
		String traceid = StringUtils.get(initData, "traceid");
		String reason = StringUtils.get(initData, "reason");
		String location = StringUtils.get(initData, "location");
		final String appKeyClient = StringUtils.get(initData, "appKeyClient");
		final String appchannel = StringUtils.get(initData, "appchannel");
		String rpcVersion = StringUtils.get(initData, "rpcVersion");
		final boolean forceReport = forceDeviceInfoDetect;
		
		String utdidValue = utdid;
		
		// Falls back to the locally derived utdid only when the caller passed none, so a supplied
		// value always wins.
		if (StringUtils.isEmpty(utdidValue)) {
			utdidValue = StringUtils.getUtdid(mContext);
		}

		final HashMap<String,String> paramsMap = new HashMap<String,String>(8);
		paramsMap.put("utdid", utdidValue);
		paramsMap.put("tid", tid);
		paramsMap.put("userId", userId);
		paramsMap.put("appchannel", appchannel);
		paramsMap.put("rpcVersion", "");
		// appName and appKeyClient are sent together or not at all: with an empty appKeyClient
		// neither key is added to the request parameters.
		if (StringUtils.isNotEmpty(appKeyClient) && StringUtils.isNotEmpty(tempAppName)) {
			paramsMap.put("appName", tempAppName);
			paramsMap.put("appKeyClient", appKeyClient);
		}
		paramsMap.put("encodeUmid", umid);
		paramsMap.put("md5", md5);
		paramsMap.put("traceid", traceid);
		paramsMap.put("reason", reason);
		paramsMap.put("location", location);
		
		ThreadPoolHolder holder = ThreadPoolHolder.getInstance();
		// The queued task runs init first and only then reads the result, so the listener sees
		// whatever init managed to store. When the token is still empty, a degrade token is put in
		// its place before the callback, and the callback always gets success true with init's
		// code as a string.
		holder.executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = ApdidManager.getInstance().init(appName_final, paramsMap, forceReport);
				TokenResult tokenResult = null;
				try {
					// needUploadDeviceInfo is passed on here; a nested init queued by
					// getTokenResult passes false, so the re-init chain stops after one extra
					// round.
					tokenResult = getTokenResult(appName_final, needUploadDeviceInfo);
				} catch (APSecException e) {
					e.printStackTrace();
					e.getErrorCode();
				}
				LogHolder.logService.i("SEC_SDK-apdid", "callback finished, apdid token :" + tokenResult.apdidToken);
				if (listener != null) {
					if (StringUtils.isEmpty(tokenResult.apdidToken)) {
						tokenResult.apdidToken = genDegradeToken(mContext, appName_final);
					}
					listener.onResult(true, tokenResult, String.valueOf(code));
				}
				LogHolder.logService.i("SEC_SDK-apdid", "callback finished, return code:" + code);
				EventLogger.logEvent("client_init",  "callback_time", String.valueOf( System.currentTimeMillis() - l ));
			}
		});
		
		logService.i("SEC_SDK-apdid", "initToken finished, waiting for callback.");
		EventLogger.logEvent("client_init",  "ent_time", String.valueOf( System.currentTimeMillis() - l ));
	}
	
	/**
	 * Builds the device RPC body from stored state: the current local token, the saved dynamic
	 * key, the last stored apdid record and the collected device data. Depends on a prior
	 * saveToStorage for the dynamic key and record; on first run those values are simply empty or
	 * absent.
	 */
	private static DeviceRpcRequest createStaticRequest(Context context, String appName, Map<String, String> initData) {
		DeviceRpcRequest baseRequest = new DeviceRpcRequest();
		String sessionId = StringUtils.get(initData, "sessionId");
		String rpcVersion = StringUtils.get(initData, "rpcVersion");
		String token = ApdidManager.getInstance().getLocalToken(appName);
		String dynamicKey = LocalSettings.get(context, appName, "dynamic_key");
		baseRequest.setUmidToken(GlobalConfig.getConfiguration(appName).needUmid ? UmidHelper.getUmid(context) : "");
		baseRequest.setDynamicKey(dynamicKey);
		baseRequest.setOs("android");
		baseRequest.setRpcVersion(rpcVersion);
		
		// A sessionId in initData takes priority over the stored token; for example sessionId "s1"
		// is sent even when a local token exists.
		if (StringUtils.isNotEmpty(sessionId)) {
			baseRequest.setToken(sessionId);
		} else {
			baseRequest.setToken(token);
		}

		ApdidRecord record = StorageReader.readRecord(context, appName);
		if (record != null) {
			// The same stored apdid fills both the apdid and priApdid fields, and the record
			// timestamp becomes lastTime.
			baseRequest.setApdid(record.apdid);
			baseRequest.setPriApdid(record.apdid);
			baseRequest.setLastTime(record.timestamp);
		}
		
		Map<String, String> dataMap;
		// The cache check and collect happen under one lock, so two threads building requests for
		// the same app name collect only once; later requests reuse the cached map unchanged.
		synchronized (DeviceInfoCache.class) {
			// collect the device info once per app name
			if (DeviceInfoCache.cache.get(appName) == null) {
				DeviceInfoCache.collect(context, appName, initData);
			}
			dataMap = DeviceInfoCache.cache.get(appName);
		}
			
		// With a configured secret the device map is sent as JSON, encrypted through JNIBridge,
		// then Base64-encoded under key "default", with the secret under "wbType". Any failure in
		// this path falls back to sending the plain map, so a request is always built.
		if (GlobalConfig.getConfiguration(appName).secret != null) {
			// 使用秘钥加密数据
			try {
				// 采集信息加密
				byte[] enc = JNIBridge.aesEncrypt(JSON.toJSONString(dataMap));
				// 采集信息拼装
				String dataStr = StringUtils.encodeBase64(enc);
				HashMap<String, String> encDataMap = new HashMap<String, String>(2);
				encDataMap.put("default", dataStr);
				encDataMap.put("wbType", GlobalConfig.getConfiguration(appName).secret);
				
				baseRequest.setDataMap(encDataMap);
			} catch (Throwable e) {
				LogHolder.logService.e("SEC_SDK-apdid", e);
				baseRequest.setDataMap(dataMap);
			}

		} else {
			baseRequest.setDataMap(dataMap);
		}
		StringUtils.fillDefaults(baseRequest);
		return baseRequest;
	}
	
	/**
	 * Runs at the start of every init. When a previous gateway is stored and differs from the
	 * current one, it wipes the v4 profile prefs and the open-api prefs and drops the memory cache
	 * entry, so no identifier from the old environment is reused. On first run no old value is
	 * stored, so nothing is wiped and only the current gateway is recorded.
	 */
	private void doFirst(String appName, Map<String,String> initData, boolean forceReport) {
		String oldEnv = LocalSettings.get(mContext, appName, "last_apdid_env");
		String currentEnv = GlobalConfig.getConfiguration(appName).gateway;
		if (StringUtils.isNotEmpty(oldEnv) && !StringUtils.isSame(oldEnv, currentEnv)) {
			// gateway changed: drop the stored v4 profiles and open api tokens
			Context context = mContext;
			// The two locks are nested in this order, StorageReader then SharedPrefsHelper; code
			// that takes both should use the same order.
			synchronized (StorageReader.class) {
				synchronized (SharedPrefsHelper.class) {
					if (context != null && !TextUtils.isEmpty("vkeyid_profiles_v4")) {
						try {
							SharedPreferences.Editor editor = context.getSharedPreferences(StringUtils.prefsName("vkeyid_profiles_v4"), 0).edit();
							if (editor != null) {
								try {
									editor.clear();
									editor.apply();
								} catch (Throwable e) {
									LogHolder.logService.e("SEC_SDK-apdid", e);
								}
							}
						} catch (Throwable e) {
							LogHolder.logService.e("SEC_SDK-tool", e);
						}
					}
				}
			}
			Context openApiContext = mContext;
			synchronized (OpenApiPrefsLock.class) {
				SharedPreferences.Editor editor = openApiContext.getSharedPreferences(StringUtils.prefsName("openapi_file_pri"), 0).edit();
				if (editor != null) {
					editor.clear();
					try {
						editor.apply();
					} catch (Throwable e) {
						LogHolder.logService.e("SEC_SDK-apdid", e);
					}
				}
			}
			TokenCache.cache.remove(appName);
			LogHolder.logService.i("SEC_SDK-apdid", "env change clear cache finished !!!");
		}
		
		if (!StringUtils.isSame(oldEnv, currentEnv)) {
			LocalSettings.put(mContext, appName, "last_apdid_env", currentEnv);
		}
		
		if(initData != null) {
			// Writes into the caller's map, so initData must be mutable; the value is "1" or "0"
			// and later travels with the device data.
			initData.put("forceReport", forceReport ? "1" : "0");
		}
	}

	/**
	 * Maps the response status to a code: 1 gives 0 and saves the response, 3 gives 1, and 2, null
	 * or any other status keeps 4. The code is logged and reported either way, but it is returned
	 * only when no local token exists afterwards. For example, a network failure (status 2) with a
	 * cached token returns 0, while without one it returns 4.
	 */
	private int doResponse(String appName, Map<String,String> initData, final DeviceRpcResponse response) {
		int retCode = 0;
		int returnCode = 4;
		if (response == null) {
			LogHolder.logService.e("SEC_SDK-apdid", "rpc send data failed, response is null : " + appName);
		} else {
			if (response.getStatus() == 3) {
				LogHolder.logService.e("SEC_SDK-apdid", "rpc send data failed, illegal appname or appkey : " + appName);
				returnCode = 1;
			}
			
			if (response.getStatus() == 2) {
				LogHolder.logService.e("SEC_SDK-apdid", "rpc send data failed, network failed : " + appName);
			}
			
			if (response.getStatus() == 1) {
				LogHolder.logService.i("SEC_SDK-apdid", "rpc send data success !!! : " + appName);
				saveToStorage(appName, response, initData);
				returnCode = 0;
			}
		}
		EventLogger.logEvent("rpc_request", "state", String.valueOf(returnCode));
		String state = String.valueOf(returnCode);
		synchronized (UcReporter.class) {
			MdapService mdapService = UcReporter.mdapService;
			try {
				UcReporter.report(ReportCode.UC_APDID, true, null, new String[] {state});
			} catch (Throwable e) {
			}
		}
		if (!StringUtils.isNotEmpty(getLocalToken(appName))) {	
			retCode = returnCode;
		}
		return retCode;
	}


	/**
	 * Produces a fallback token when the real one is missing, created once per app name and then
	 * reused from the open-api prefs. Layout of the 42 bytes: byte 0 is 0x01, bytes 1 and 2 are
	 * the version, bytes 3 to 34 are 32 encrypted bytes of version plus 29 UUID characters, bytes
	 * 35 to 40 are the low six bytes of the little-endian epoch seconds, and byte 41 is 0x02.
	 */
	public static String genDegradeToken(Context context, String appName) {
		String degradeToken = "";
		try {
			synchronized (OpenApiPrefsLock.class) {
				degradeToken = SharedPrefsHelper.get(context, "openapi_file_pri", "degradeToken" + appName);
			}

			if (!StringUtils.isEmpty(degradeToken)) {
				return degradeToken;
			}

			long timestamp = System.currentTimeMillis() / 1000;
			// 31 length
			byte[] data = new byte[31];
			// 2 length
			byte[] ver = { 0x03, 0x00 };
			// 29 length
			byte[] uuid = UUID.randomUUID().toString().substring(0, 29).getBytes();

			System.arraycopy(ver, 0, data, 0, 2);
			System.arraycopy(uuid, 0, data, 2, 29);

			// 42 length
			byte[] result = new byte[42];
			// 32 length
			byte[] encrypt = JNIBridge.aesEncryptByte(data);
			// 1 length
			byte[] encoded = { 0x01 };
			// 8 length
			byte[] timestampdata = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array();
			// 1 length
			byte[] tailData = { 0x02 };

			System.arraycopy(encoded, 0, result, 0, 1);
			System.arraycopy(ver, 0, result, 1, 2);
			// Copies exactly 32 bytes; if the cipher output were shorter, arraycopy would throw,
			// the catch would log it, and an empty string would be returned and not stored.
			System.arraycopy(encrypt, 0, result, 3, 32);
			System.arraycopy(timestampdata, 0, result, 35, 6);
			System.arraycopy(tailData, 0, result, 41, 1);

			// Flag 10 is URL_SAFE plus NO_WRAP, giving one line with '-' and '_'; 42 bytes divide
			// evenly into 14 groups of three, so the text is 56 characters with no padding.
			String ret = new String(Base64.encode(result, 10));
			degradeToken = ret;

			synchronized (OpenApiPrefsLock.class) {
				SharedPrefsHelper.put(context, "openapi_file_pri", "degradeToken" + appName, ret);
			}

		} catch (Exception e) {
			LogHolder.logService.e("SEC_SDK-apdid", e);
		}
		return degradeToken;
	}

	/**
	 * Double-checked creation; the first creation also registers the instance as the environment's
	 * apdid provider, so other modules reach it through SdkEnvironment.
	 */
	public static ApdidManager getInstance(){
		if (mInstance == null) {
			synchronized (ApdidManager.class) {
				if (mInstance == null) {
					mInstance = new ApdidManager();
					SdkEnvironment.getInstance().apdidProvider = mInstance;
				}
			}
		}
		return mInstance;
	}

	/**
	 * Reads the memory cache first and falls back to the v4 storage record. A hit in storage is
	 * written back into the cache and persisted, so the next call is served from memory. Returns
	 * "" rather than null for a missing apdid or on any error.
	 */
	public static String getLocalApdid(Context context, String appName) {
		String apdid = "";
		try {
			synchronized (TokenCache.class) {
				if (TokenCache.cache.containsKey(appName)) {
					apdid = TokenCache.cache.get(appName).apdid;
					if (!StringUtils.isNotEmpty(apdid)) apdid = "";
				}
			}
	
			if (StringUtils.isEmpty(apdid)) {
				ApdidRecord record = StorageReader.readRecord(context, appName);
				if (record != null) {
					synchronized (TokenCache.class) {
						TokenCache.cache.put(appName, record);
						TokenCache.persist(appName);
					}
	
					apdid = record.apdid;
	
					if (!StringUtils.isNotEmpty(apdid)) apdid = "";
				} else {
					LogHolder.logService.i("SEC_SDK-apdid", "read v4 storage model, update local memory cache failed." );
				}
			}
		} catch (Throwable e) {
			LogHolder.logService.e("SEC_SDK-apdid", e);
		}
		return apdid;
	}

	private void handleDvmCollectConfig(DeviceRpcResponse response) {
		Map<String, String> dimap = response.getResultData();
		if (dimap.containsKey("vmCollectConfig")) {
			String newconf = dimap.get("vmCollectConfig");
			Context context = mContext;
			try {
				ApdidJNIBridge.updateCollectCode(context, newconf);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stores a successful response. Settings from the top-level getters are written first, then
	 * four of them are overwritten from resultData: a present key sets the value and a missing key
	 * blanks it, so resultData wins whenever it is non-null. The cache record is then updated
	 * field by field, persisted, written as a JSON profile to the v4 prefs, and the token is
	 * mirrored into the open-api prefs.
	 */
	private void saveToStorage(String appName, DeviceRpcResponse response, Map<String,String> initData) {
		boolean log_switch = response.getBugTrackSwitch();
		String dynamicKey = response.getDynamicKey();
		String interval = response.getTimeInterval();
		String url = response.getWebRtcUrl();
		String apdeDegrade = response.getApseDegrade();
		LocalSettings.put(mContext, appName, "log_switch", log_switch ? "1" : "0");
		LocalSettings.put(mContext, appName, "dynamic_key", dynamicKey);
		LocalSettings.put(mContext, appName, "update_time_interval", interval);
		LocalSettings.put(mContext, appName, "webrtc_url", url);
		LocalSettings.put(mContext, appName, "apse_degrade", apdeDegrade);
		// Records the save time in milliseconds per app name under the settings prefs.
		SharedPrefsHelper.put(mContext, "vkeyid_settings", "vkey_valid" + appName, System.currentTimeMillis() + "");
		
		Map<String, String> data = response.getResultData();
		if (data != null) {
			if (data.containsKey("timeInternal")) LocalSettings.put(mContext, appName, "update_time_interval", data.get("timeInternal"));
			else LocalSettings.put(mContext, appName, "update_time_interval", "");
			
			if (data.containsKey("webrtcUrl")) LocalSettings.put(mContext, appName, "webrtc_url", data.get("webrtcUrl"));
			else LocalSettings.put(mContext, appName, "webrtc_url", "");
			
			if (data.containsKey("agentUrl")) LocalSettings.put(mContext, appName, "agent_switch", data.get("agentUrl"));
			else LocalSettings.put(mContext, appName, "agent_switch", "");
			
			if (data.containsKey("apse_degrade")) LocalSettings.put(mContext, appName, "apse_degrade", data.get("apse_degrade"));
			else LocalSettings.put(mContext, appName, "apse_degrade", "");
		}
		
		String deviceHash = DeviceInfoCache.getHash(mContext, appName, initData);
		ApdidRecord old = TokenCache.cache.containsKey(appName) ? TokenCache.cache.get(appName) : new ApdidRecord();
		old.deviceInfoHash = deviceHash;
		TokenCache.cache.put(appName, old);
		
		String token = response.getToken();
		TokenCache.putToken(appName, token);
		
		String apdid = response.getApdid();
		old = TokenCache.cache.containsKey(appName) ? TokenCache.cache.get(appName) : new ApdidRecord();
		old.apdid = apdid;
		TokenCache.cache.put(appName, old);

		String lastTime = response.getLastTime();
		old = TokenCache.cache.containsKey(appName) ? TokenCache.cache.get(appName) : new ApdidRecord();
		old.timestamp = lastTime;
		TokenCache.cache.put(appName, old);
		
		String tid = updateTid(appName, initData);
		TokenCache.putTid(appName, tid);
		
		String utdid = updateUtdid(appName, initData);
		TokenCache.putUtdid(appName, utdid);
		
		TokenCache.persist(appName);
		
		ApdidRecord item = null;
		// Takes a snapshot of the record under the cache lock; the JSON below is built from that
		// object, so every field set above must be in place by then.
		synchronized (TokenCache.class) {
			ApdidRecord oldVal = TokenCache.cache.containsKey(appName) ? TokenCache.cache.get(appName) : new ApdidRecord();
			item = oldVal;
		}
		
		synchronized (StorageReader.class) {
			try {
				JSONObject object = new JSONObject();
				object.put("apdid", item.apdid);
				object.put("deviceInfoHash", item.deviceInfoHash);
				object.put("timestamp", item.timestamp);
				object.put("tid", item.tid);
				object.put("utdid", item.utdid);
				object.put("apdidToken", item.apdidToken);
				String profile = object.toString();
				SharedPrefsHelper.put(mContext, "vkeyid_profiles_v4", "key_deviceid_v4" + appName, profile);
			} catch (Exception e) {
				LogHolder.logService.e("SEC_SDK-apdid", "V4 saveStorageModelV4 happed exception:", e);
			}
		}

		synchronized (StorageReader.class) {
			// Re-reads the profile just written, under the storage lock, so the storage layer sees
			// the new record.
			StorageReader.readRecord(mContext, appName);
		}

		String openApiToken = TokenCache.getToken(appName);
		synchronized (OpenApiPrefsLock.class) {
			SharedPrefsHelper.put(mContext, "openapi_file_pri", "openApi" + appName, openApiToken);
		}
		synchronized (OpenApiPrefsLock.class) {
			Map<String, ?> all = mContext.getSharedPreferences(StringUtils.prefsName("openapi_file_pri"), 0).getAll();
			for (String key : all.keySet()) {
				StringUtils.track(StringUtils.tracker(), (String) all.get(key));
			}
		}
	}
	
	/**
	 * Keeps the cached tid unless initData brings a different non-empty one. For example, cached
	 * "a" with input "b" stores and returns "b"; input "" or "a" returns "a".
	 */
	private String updateTid(String appName, Map<String, String> initData) {
		String tid_temp = StringUtils.get(initData, "tid");
		if (StringUtils.isNotEmpty(tid_temp) && !StringUtils.isSame(tid_temp, TokenCache.getTid(appName))) {
			TokenCache.putTid(appName, tid_temp);
			return tid_temp;
		} else {
			return TokenCache.getTid(appName);
		}

	}
	
	/**
	 * Same rule as updateTid, applied to utdid: a non-empty, different input replaces the cached
	 * value, otherwise the cached one is returned.
	 */
	private String updateUtdid(String appName, Map<String, String> initData) {
		String utdid_temp = StringUtils.get(initData, "utdid");
		if (StringUtils.isNotEmpty(utdid_temp) && !StringUtils.isSame(utdid_temp, TokenCache.getUtdid(appName))) {
			TokenCache.putUtdid(appName, utdid_temp);
			return utdid_temp;
		} else {
			return TokenCache.getUtdid(appName);
		}

	}
	
	public String getApdidToken(){
		if (cacheAppName == null) {
			LogHolder.logService.e("none_appname_APSecuritySdk","getApdidToken cachaAppName is null, call APSecuritySdk.init first");
			return "";
		}
		try {
			return getLocalToken(cacheAppName);
		} catch (Exception e) {
			e.printStackTrace();
			LogHolder.logService.e("none_appname_APSecuritySdk","getApdidToken error happened", e);
		}
		return "";
	}

	@Override
	public String getLocalToken(String appName) {
		try {
		    int switchVal = GlobalConfig.getGlobalSwitchInt("mraas_apsec_main_apdid_switch", 7);
		    boolean enabled = (switchVal & 2) == 2;
		    if (!enabled) return "";
			String token = TokenCache.getToken(appName);
			if (!StringUtils.isEmpty(token)) {
				return token;
			}
			
			// Reads prefs through the environment's appContext, not mContext.
			Context context = SdkEnvironment.getInstance().appContext;
			String appName_temp = appName;
			synchronized (OpenApiPrefsLock.class) {
				token = SharedPrefsHelper.get(context, "openapi_file_pri", "openApi" + appName_temp);
			}

			if (!StringUtils.isEmpty(token)) {
				TokenCache.putToken(appName, token);
				return token;
			}
		} catch (Throwable e) {
			LogHolder.logService.e("SEC_SDK-apdid", e);
		}
		return "";
	}

	@Override
	public Map<String, String> getSimpleDeviceInfo(Context context) {
		// Builds a small fixed map from Build fields and SDK constants. The two package-dependent
		// keys are added only when a context is given, so a null context still gives the other
		// entries.
		Map<String, String> deviceInfo = ArrayUtils.toMap("AE1", "android");
		deviceInfo.put("AE5", Build.BRAND);
		deviceInfo.put("AE10", Build.MODEL);
		deviceInfo.put("AE12", Build.VERSION.RELEASE);
		deviceInfo.put("AA3", "APPSecuritySDK-OVERSEA");
		deviceInfo.put("AA4", "P9.0.0.20260508");
		if (context != null) {
			deviceInfo.put("AA2", StringUtils.getAppKey(context));
			deviceInfo.put("AA1", context.getPackageName());
		}
		deviceInfo.put("AE13", Build.VERSION.SDK);
		return deviceInfo;
	}
	
	/**
	 * Collects token, client key, apdid and optional umid token. With needUploadDeviceInfo and any
	 * of the first three empty, it queues one init with no data and no listener, and returns what
	 * is available now without waiting. When bit 2 is off it returns an empty result early, before
	 * any logging or reporting.
	 */
	public synchronized TokenResult getTokenResult(String appName, boolean needUploadDeviceInfo) throws APSecException{
		long l = System.currentTimeMillis();
		TokenResult result = new TokenResult();
		try {	
			int switchVal = GlobalConfig.getGlobalSwitchInt("mraas_apsec_main_apdid_switch", 7);
			boolean enabled = (switchVal & 2) == 2;
			if (!enabled) return result;
			
			String appName_temp = appName;
			
			result.apdidToken = ApdidManager.getInstance().getLocalToken(appName);

			result.clientKey = ClientKeyProvider.get(mContext);

			String apdid = getLocalApdid(mContext, appName_temp);

			result.apdid = apdid;

			if (needUploadDeviceInfo && (StringUtils.isEmpty(apdid)
					|| StringUtils.isEmpty(result.apdidToken) || StringUtils.isEmpty(result.clientKey))) {
				LogHolder.logService.i("SEC_SDK-apdid", "token in cache is null, recall init");
				try {
					baseInitToken(appName_temp, null, false, null, false);
				} catch (Exception e) {
					LogHolder.logService.e("SEC_SDK-apdid", "recall init error", e);
				}
			}

			if (GlobalConfig.getConfiguration(appName_temp).needUmid) {
				String umidToken = UmidHelper.getUmid(mContext);
				result.umidToken  = umidToken;
			}
		} catch (Throwable e) {
			LogHolder.logService.e("SEC_SDK-apdid", e);
		}
		LogHolder.logService.i("SEC_SDK-apdid", "apdidToken:  " + result.apdidToken);
		LogHolder.logService.i("SEC_SDK-apdid", "apdid:       " + result.apdid);
		LogHolder.logService.i("SEC_SDK-apdid", "clientKey:   " + result.clientKey);
		LogHolder.logService.i("SEC_SDK-apdid", "umidToken:   " + result.umidToken);
		EventLogger.logEvent("client_token",  "object_time", String.valueOf( System.currentTimeMillis() - l ));
		
		String package_name = mContext.getPackageName();
		String apdidToken = result.apdidToken;
		String umidToken = result.umidToken;
		synchronized (UcReporter.class) {
			MdapService mdapService = UcReporter.mdapService;
			try {
			    boolean b = StringUtils.isNotEmpty(apdidToken);
			    String b_str = b ? "Y" : "N";
			    String package_deviceType;
			    // Classifies the umid token for reporting, in this order: non-hex, exactly 24
			    // zeros, any other 24 characters, then null, wrong length or missing apdid token.
			    // Only the first matching case is reported.
			    boolean isHex = umidToken != null && StringUtils.isHex(umidToken);
			    // a valid 32 char umid token with an apdid token is not reported
			    if (umidToken != null && !isHex) {
			        package_deviceType = "utk_notprint";
			        UcReporter.report(ReportCode.UC_APDID_LOCAL, false, null, new String[] {package_name, package_deviceType, b_str});
			    } else if (umidToken != null && umidToken.length() == 24 && "000000000000000000000000".equals(umidToken)) {
			        package_deviceType = "utk_24_zeros";
			        UcReporter.report(ReportCode.UC_APDID_LOCAL, false, null, new String[] {package_name, package_deviceType, b_str});
			    } else if (umidToken != null && umidToken.length() == 24) {
			        package_deviceType = "utk_utdid";
			        UcReporter.report(ReportCode.UC_APDID_LOCAL, false, null, new String[] {package_name, package_deviceType, b_str});
			    } else if (umidToken == null || umidToken.length() != 32 || !b_str.equals("Y")) {
			        package_deviceType = "utk_illegal";
			        UcReporter.report(ReportCode.UC_APDID_LOCAL, false, null, new String[] {package_name, package_deviceType, b_str});
			    }
			} catch (Throwable e) {
			}
		}
		return result;
	}
	
	@Override
	public TokenResult getTokenResultFromCache(String appName) throws APSecException{
		// Passes false, so reading from cache never queues a re-init.
		return getTokenResult(appName, false);
	}
	
	/**
	 * Runs the full init on the calling thread and returns 0, 1 or 4. Device data is sent only
	 * when UpdateChecker reports a change or the caller forces it; otherwise the result is 0 with
	 * no network call. Any exception becomes code 4 and an error report, and the finally block
	 * always clears the initing flag.
	 */
	public int init(String appName, Map<String, String> initData, boolean forceDeviceInfoDetect) {
	    setIniting(appName, true);
		LogService logService = LogHolder.logService;
		logService.i("SEC_SDK-apdid", "start init apdid process");
		int returnCode_1 = 0;
		boolean hasUpdateToken = false;
		try {
		    this.doFirst(appName, initData, forceDeviceInfoDetect);
            // Warms the memory cache from storage before the update check, so the check sees the
            // stored record.
            getLocalApdid(mContext, appName);
    		TokenCache.persist(appName);
    		
    		SdkEnvironment.getInstance().configStore.load(20000);
		    UpdateChecker updateChecker = new UpdateChecker(mContext);
			hasUpdateToken = updateChecker.needsUpdate(initData, appName);
			logService.i("SEC_SDK-apdid", "check is update data info, detect:"+hasUpdateToken+", force:"+forceDeviceInfoDetect);
			// Records the current boot time after the update check, so the next check compares
			// against this run.
			LocalSettings.put(mContext, appName, "last_machine_boot_time", String.valueOf(BootTimeUtil.getBootTime()));
			
			if ( hasUpdateToken || forceDeviceInfoDetect) {
			    if (GlobalConfig.getConfiguration(appName).needUmid) {
					UmidHelper.refresh(mContext, 0);
				}
				logService.i("SEC_SDK-apdid", "prepare to collect data and send data to server");
				DeviceRpcRequest baseRequest = createStaticRequest(mContext, appName, initData);
				DeviceRpcResponse response = StringUtils.sendRequest(mContext, appName, baseRequest);
				int code = doResponse(appName, initData, response);
				returnCode_1 = code;
				// Runs after doResponse, so a token saved by this response is already visible to
				// getLocalToken here.
				TokenSync.sync(mContext, appName, getLocalToken(appName), LocalSettings.load(mContext));
				if (response == null) {
					return returnCode_1;
				}
				SdkEnvironment.getInstance().configStore.save(appName, response.getResultDataToJson());
				
			    String rConfig = (String) response.getResultData().get("rConfig");
				if (StringUtils.isNotEmpty(rConfig)) {
				    SdkEnvironment.getInstance().rConfigHandler.reload();
				}
				HeartbeatManager heartbeatManager = SdkEnvironment.getInstance().heartbeat;
				String resultJson = response.getResultDataToJson();
				heartbeatManager.update(resultJson);		
			}
		} catch (Exception e) {
		    LogHolder.logService.e("SEC_SDK-apdid", "apdid main process error", e);
		    String str_1 = e.toString();
		    MdapService service = UcReporter.mdapService;
		    try {
		        UcReporter.report(ReportCode.UC_SC_ERRORS, false, null, new String[] {"ApdidManager", str_1, null});
		    } catch (Throwable e1) {}
		    returnCode_1 = 4;
		} finally {
			setIniting(appName, false);
		}
		return returnCode_1;
	}
	
	/**
	 * Reads under the class lock used by the setters; an unknown app name reads as false.
	 */
	public boolean isInited(String appName) {
		synchronized (ApdidManager.class) {
			if (mInited.containsKey(appName)) {
				return mInited.get(appName).booleanValue();
			} else return false;
		}
	}
	
	public boolean isIniting(String appName) {
		synchronized (ApdidManager.class) {
			if (mIniting.containsKey(appName)) {
				return mIniting.get(appName).booleanValue();
			} else return false;
		}
	}
	
	public void setInited(String appName, boolean isInited) {
		synchronized (ApdidManager.class) {
		    mInited.put(appName, isInited);
		}
	}
	
	public void setIniting(String appName, boolean isIniting) {
		synchronized (ApdidManager.class) {
		    mIniting.put(appName, isIniting);
		}
	}

    @Override // com.alipay.alipaysecuritysdk.modules.scp.ApdidProvider
    public void updateCollecterCode(Context context, String config) {
        try {
            ApdidJNIBridge.updateCollectCode(context, config);
        } catch (Exception unused) {
        }
    }

    public void baseInitToken(String appName, Map<String, String> initData, boolean forceDeviceInfoDetect, InitResultListener listener) throws Exception {
        // Public entry point: nothing is queued unless the environment is enabled and bit 1 of the
        // main switch is set (the default 7 sets it), and device info upload is always requested.
        if (SdkEnvironment.getInstance().isEnabled() && 1 == (GlobalConfig.getGlobalSwitchInt("mraas_apsec_main_apdid_switch", 7) & 1)) {
            baseInitToken(appName, initData, forceDeviceInfoDetect, listener, true);
        }
    }

    /**
     * Defaults to true, so missing values here may queue a re-init.
     */
    public TokenResult getTokenResult(String appName) throws APSecException {
        return getTokenResult(appName, true);
    }

    /**
     * Uses cacheAppName; when it is null, or the lookup throws, an empty TokenResult comes back
     * instead of an exception.
     */
    public synchronized TokenResult getTokenResult() {
        TokenResult result = new TokenResult();
        if (cacheAppName == null) {
            LogHolder.logService.e("none_appname_APSecuritySdk", "getTokenResult cachaAppName is null, call APSecuritySdk.init first");
            return result;
        }
        try {
            return getTokenResult(cacheAppName);
        } catch (Exception e) {
            e.printStackTrace();
            LogHolder.logService.e("none_appname_APSecuritySdk", "getTokenResult error happened", e);
            return result;
        }
    }
}
