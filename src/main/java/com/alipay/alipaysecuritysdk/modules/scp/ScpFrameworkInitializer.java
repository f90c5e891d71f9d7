/*
 * Performs native SCP framework setup while holding two locks, first the instance and then
 * ScpBridge. It checks the context and work directory, prunes storage files named by config
 * switches, builds a JSON config, initializes the native framework and may fire an entry event. It
 * then parses options and calls ScpBridge.startFramework. Errors go through ErrorCode and
 * reporting but are never returned.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import com.alipay.alipaysecuritysdk.common.config.ConfigManager;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.exception.ErrorCode;
import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScpFrameworkInitializer {

	public static ScpFrameworkInitializer instance;

	/**
	 * Once true, initialize returns 0 at once. It is set after every attempt, successful or not,
	 * so this instance never retries a failed setup.
	 */
	public boolean initialized = false;

	public static ScpFrameworkInitializer getInstance() {
		if (instance == null) {
			synchronized (ScpFrameworkInitializer.class) {
				if (instance == null) {
					instance = new ScpFrameworkInitializer();
				}
			}
		}
		return instance;
	}

	public int initialize() {
		String scpFrameworkInitGrayswitch = GlobalConfig.getGlobalSwitch("edge_scp_framework_init");
		// A value other than "1" makes initialize return before it takes any lock or sets the
		// initialized flag. "1", or no value, continues.
		if (!(scpFrameworkInitGrayswitch == null || scpFrameworkInitGrayswitch.equals("1"))) {
			return 0;
		}

		synchronized (this) {
			if (initialized) return 0;
			synchronized (ScpBridge.class) {
				// every exit from this block still marks the initializer as done
				frameworkInit:
				{
					int entrySwitch = ScpBridge.entrySwitch;

					// The same key is read again as a boolean, with true as the second argument. A
					// false result ends the attempt.
					if (!GlobalConfig.getGlobalSwitchBoolean("edge_scp_framework_init", true)){
						break frameworkInit;
					}

					boolean initOnce = GlobalConfig.getGlobalSwitchBoolean("edge_scp_framework_init_once", true);

					// With init-once on, a framework that an earlier successful run already set up
					// is skipped.
					if (initOnce && ScpBridge.initOnce.get()) { //单次初始化
						break frameworkInit;
					}

					int errorCode = -1;
					String protocol = "cd3bc28964e3217f";

					try {
						Context context = SdkContextHolder.getInstance().context;

						if (context == null) {
							errorCode = 405;
							ErrorCode.build(errorCode);
							break frameworkInit;
						}
						String workDir = ScpUtils.getWorkDir();

						if (ScpUtils.isEmpty(workDir)) {
							errorCode = 306;
							ErrorCode.build(errorCode);
							break frameworkInit;
						}

						Debug.getNativeHeapAllocatedSize();
						Debug.getNativeHeapSize();

						// A failure while pruning storage is logged and does not stop
						// initialization.
						try {
							String dbClearItem = GlobalConfig.getGlobalSwitch("scp_db_clear_switch");

							if (ScpUtils.isNotEmpty(dbClearItem)) {
								String dbCleared = "";

								try {
									dbCleared = context.getSharedPreferences("PREF_DB_CLEAR_DATA", Context.MODE_PRIVATE)
											.getString("KEY_DB_CLEARED", "");
								} catch (Exception e) {
									SdkLog.logger.e("SEC_SDK-store", e);
								}

								// The clear list runs once per distinct switch value. "a.db,b.db"
								// deletes both files under workDir and stores that string, so a
								// later start with the same value skips deletion. The string is
								// stored whether or not the deletes succeeded.
								if (!ScpUtils.isEqual(dbClearItem, dbCleared)) {
									String[] tempArr = dbClearItem.split(",");
									if (tempArr != null) {
										File file = null;
										for (String item : tempArr) {
											String fullName = workDir + File.separator + item;
											if (ScpUtils.isEmpty(fullName)) continue;

											file = new File(fullName);
											if (file.exists()) {
												new File(fullName).delete();
											}
										}
										try {
											SharedPreferences.Editor editor = context.getSharedPreferences("PREF_DB_CLEAR_DATA", Context.MODE_PRIVATE).edit();
											if (editor != null) {
												editor.putString("KEY_DB_CLEARED", dbClearItem);
												editor.apply();
											}
										} catch (Exception e) {
											SdkLog.logger.e("SEC_SDK-store", e);
										}
									}
								}
							}

							String dbCheckItem = GlobalConfig.getGlobalSwitch("scp_db_check_switch");
							// The limit is in kilobytes. The default 204800 gives a threshold of
							// 209715200 bytes, and a limit of 0 or less turns the size check off.
							int dbLimit = GlobalConfig.getGlobalSwitchInt("edge_storage_max_limit", 200 * 1024);

							if (ScpUtils.isNotEmpty(dbCheckItem)) {
								String[] tempArr = dbCheckItem.split(",");

								if ((tempArr != null) && (dbLimit > 0)) {
									File fileItem = null;

									for (String item : tempArr) {
										String file = workDir + File.separator + item;
										fileItem = new File(file);
										long len = 0;

										if (fileItem.exists()) {
											len = fileItem.length();
										}
										// A missing file keeps len at 0 and is never deleted. Each
										// deleted file is reported with its path and size.
										if (len > dbLimit * 1024) {
											new File(file).delete();
											Map<String, String> params = new HashMap<String, String>();
											params.put("fileName", file);
											params.put("fileSize", "" + len);
											MonitorReporter.reportWithParams(MonitorEvent.UC_STORAGE_CHECK_MONITOR, true, params);
										}
									}
								}
							}
						} catch (Exception e) {
							SdkLog.logger.e("SEC_SDK-scp", "delete db file failed", e);
						}
						ConfigManager.initConfigData(context);
						JSONObject config = new JSONObject();
						config.put("env", 0);
						config.put("workDirAbsPath", workDir);
						config.put("config", ScpUtils.formatConfig(ScpUtils.getConfig()));
						config.put("asyncInit", GlobalConfig.getGlobalSwitch("scp_async_init_switch"));

						String scpFrameworkTimerGraySwitch = GlobalConfig.getGlobalSwitch("edge_scp_framework_timer");

						if ("1".equals(scpFrameworkTimerGraySwitch)) {
							config.put("type", 3);
						}
						String scpFrameworkMultiWorkerGraySwitch = GlobalConfig.getGlobalSwitch("edge_scp_framework_multi_worker");
						if ("1".equals(scpFrameworkMultiWorkerGraySwitch)) {
							protocol = "3d10337bc6938740";
						}

						errorCode = ScpJNIBridge.scpInitialize(context, protocol, config.toString(), null);

						// A nonzero native code is reported as it is and then replaced by 407 for
						// ErrorCode.
						if (errorCode != 0) {
							MonitorReporter.reportFailure("initialize", protocol, String.valueOf(errorCode));
							errorCode = 407;

							ErrorCode.build(errorCode);
							break frameworkInit;
						}
						config.toString();

						try {
							int eventsSwitch = 0;

							// The switch is read from config only while entryInvoked is false and
							// the cached value is still negative. After that the cached value is
							// reused. Bit 0 fires the event, so 3 fires it and 2 does not.
							// entryInvoked is set whenever this block finishes without an
							// EdgeException.
							if (ScpBridge.entryInvoked.get()) {
								eventsSwitch = ScpBridge.entrySwitch;
							} else {
								if (ScpBridge.entrySwitch < 0) {
									ScpBridge.entrySwitch = GlobalConfig.getGlobalSwitchInt("edge_scp_entry_switch", 0);
								}
								eventsSwitch = ScpBridge.entrySwitch;
							}
							if ((eventsSwitch > 0)
									&& ((eventsSwitch & 0x1) > 0)) {

								EdgeNativeBridge.scpInvokeEvent(533853635);
							}
							ScpBridge.entryInvoked.set(true);
						}
						catch (EdgeException e) {
							// The exception is reported with its code and leaves entryInvoked
							// false. Setup then continues to options parsing.
							MonitorReporter.reportFailure("invokeEvent", String.valueOf(533853635), String.valueOf(e.getErrorCode()));
						}

						OptionsLoader optionsLoader;
						synchronized (OptionsLoader.class) {
							if (OptionsLoader.instance == null) {
								OptionsLoader.instance = new OptionsLoader();
							}
							optionsLoader = OptionsLoader.instance;
						}
						// Options must be parsed before startFramework, which reads them from this
						// same OptionsLoader instance.
						optionsLoader.parseOptions();
						ScpBridge.startFramework();
						// Reached only when every earlier step succeeded, so a failed attempt
						// never sets initOnce.
						if (initOnce) {
							ScpBridge.initOnce.set(true);
						}
					}
					catch (Throwable e) {
						// Any throwable, including a JSON or native error, is reported against the
						// protocol chosen so far and ends the attempt.
						MonitorReporter.reportFailure("initialize", protocol, e.getMessage());
						SdkLog.logger.e("SEC_SDK-scp", "scp framework initialize exception: " + e.getMessage());
					}
					Debug.getNativeHeapAllocatedSize();
					Debug.getNativeHeapSize();
				}
			}
			this.initialized = true;
		}
		// Always 0, so callers cannot learn the outcome from the return value.
		return 0;
	}
}
