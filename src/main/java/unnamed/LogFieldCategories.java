/*
 * Static table that tags each log field name with one of three category letters, "C", "D" or "M".
 * The map is filled once, in the static initializer when the class loads, and nothing here changes
 * it afterwards. A lookup of a name that is not listed returns null. Keys are case-sensitive, so
 * "operationType" and "OperationType" are two separate entries, both tagged "D".
 */
package unnamed;

import java.util.HashMap;

public abstract class LogFieldCategories {
   /**
    * Plain HashMap with no synchronization; the only writes here happen during class
    * initialization, which completes before any other code can read the map.
    */
   public static final HashMap categoryByField = new HashMap();

   static {
      // The first run of entries, down to "redirectInfo", is all tagged "C".
      categoryByField.put("requestSeq", "C");
      categoryByField.put("firstLogTime", "C");
      categoryByField.put("sessionData", "C");
      categoryByField.put("isPreload", "C");
      categoryByField.put("disableAccelerate", "C");
      categoryByField.put("deviceId", "C");
      categoryByField.put("url", "C");
      categoryByField.put("errorName", "C");
      categoryByField.put("isPrerender", "C");
      categoryByField.put("loadWebAppType", "C");
      categoryByField.put("rpcTraceId", "C");
      categoryByField.put("timezone", "C");
      categoryByField.put("userPath", "C");
      categoryByField.put("previousEventName", "C");
      categoryByField.put("containerCacheFileCount", "C");
      categoryByField.put("containerTotalFileCount", "C");
      categoryByField.put("containerMissedFiles", "C");
      categoryByField.put("containerOfflinePkgId", "C");
      categoryByField.put("containerTotalPkgCount", "C");
      categoryByField.put("webAppUrl", "C");
      categoryByField.put("edcDeviceRequest", "C");
      categoryByField.put("config", "C");
      categoryByField.put("initOptions", "C");
      categoryByField.put("edcDeviceId", "C");
      categoryByField.put("instanceId", "C");
      categoryByField.put("trackId", "C");
      categoryByField.put("errorMessage", "C");
      categoryByField.put("timestamp", "C");
      categoryByField.put("eventMessage", "C");
      categoryByField.put("checkoutUrl", "C");
      categoryByField.put("redirectInfo", "C");
      // From "operationType" to "terminalType" every entry is tagged "D".
      categoryByField.put("operationType", "D");
      categoryByField.put("jsApi", "D");
      categoryByField.put("extSdkError", "D");
      categoryByField.put("processResult", "D");
      categoryByField.put("iterationVersion", "D");
      categoryByField.put("OperationType", "D");
      categoryByField.put("edcVendor", "D");
      categoryByField.put("platform", "D");
      categoryByField.put("sdkVersion", "D");
      categoryByField.put("eventSource", "D");
      categoryByField.put("productScene", "D");
      categoryByField.put("paymentMethodCategoryType", "D");
      categoryByField.put("productSceneVersion", "D");
      categoryByField.put("merchantId", "D");
      categoryByField.put("eventName", "D");
      categoryByField.put("paymentMethodType", "D");
      categoryByField.put("containerVersion", "D");
      categoryByField.put("locale", "D");
      categoryByField.put("renderDisplayType", "D");
      categoryByField.put("webAppVersion", "D");
      categoryByField.put("eventCode", "D");
      categoryByField.put("containerType", "D");
      categoryByField.put("logVersion", "D");
      categoryByField.put("httpCode", "D");
      categoryByField.put("openType", "D");
      categoryByField.put("isCrashTack", "D");
      categoryByField.put("isCrashTrackOverride", "D");
      categoryByField.put("appUpgradeVersion", "D");
      categoryByField.put("fromFastSdk", "D");
      categoryByField.put("terminalType", "D");
      // Only these four fields are tagged "M".
      categoryByField.put("timeCost", "M");
      categoryByField.put("pageLoadProgress", "M");
      categoryByField.put("fsDuration", "M");
      categoryByField.put("eventId", "M");
      // Entries after the "M" group switch back to "C" and "D", so letters do not come in one
      // block each. Each key appears once, so no later put overwrites an earlier one.
      categoryByField.put("resultMessage", "C");
      categoryByField.put("eventAlias", "D");
      categoryByField.put("success", "D");
      categoryByField.put("riskSdkInfo", "C");
      categoryByField.put("hasGaid", "C");
      categoryByField.put("hasToken", "C");
      categoryByField.put("hasSecurityCode", "C");
      categoryByField.put("content", "C");
   }

}
