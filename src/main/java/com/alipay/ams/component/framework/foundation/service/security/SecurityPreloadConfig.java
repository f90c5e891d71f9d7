/*
 * Finds the first entry in the "pl_sec" JSON array of a config holder that meets three tests: its
 * product equals the requested one, its platform field passes FontCallback.isAndroidPlatform, and
 * its version rule accepts the given value. ProductConfig wraps one array entry, reads its fields
 * once with defaults and exposes the match checks; the sample above shows the shape of each entry.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FontCallback;
import unnamed.ServiceHolder;
import unnamed.VersionUtils;

/*
  {
      “product”: "payment_code",
      "enable": true,
      "v": "implement version of product code rely on",
      "platform": "ios"
  }
 */
public class SecurityPreloadConfig {
  public static ProductConfig getCheckoutAppPreloadConfig(ServiceHolder configHolder, String product, String platform) {
    // A missing or non-array "pl_sec" key yields null, the same result as finding no match.
    JSONArray config = configHolder.configManager.config.optJSONArray("pl_sec");
    if (config == null) {
      return null;
    }

    ProductConfig productConfig;
    JSONObject jsonObject;
    for (int i = 0; i < config.length(); i++) {
      jsonObject = config.optJSONObject(i);
      // Entries are checked in array order, and the first one that passes all three tests is
      // returned, so earlier entries take precedence over later duplicates.
      productConfig = new ProductConfig(jsonObject);
      if (!productConfig.getProduct().equals(product)) {
        continue;
      }

      if (!productConfig.isMatchAndroid()) {
        continue;
      }

      if (!productConfig.isValidVersion(platform)) {
        continue;
      }

      return productConfig;
    }

    return null;
  }

  public final static class ProductConfig {
    private final JSONObject jsonObject;
    private final String product;
    private final boolean enable;
    private final String version;
    private final String platform;

    public ProductConfig(JSONObject jsonObject) {
      this.jsonObject = jsonObject;

      this.product = jsonObject.optString("product", "");
      // A missing "enable" counts as enabled; getCheckoutAppPreloadConfig never consults this
      // flag, only isEnable does.
      this.enable = jsonObject.optBoolean("enable", true);
      this.version = jsonObject.optString("v", "");
      this.platform = jsonObject.optString("platform", "");
    }

    public String getProduct() {
      return product;
    }

    public boolean isEnable(String platform) {
      return isMatchAndroid() && isValidVersion(platform) && enable;
    }

    public boolean isMatchAndroid() {
      return FontCallback.isAndroidPlatform(this.platform);
    }

    public boolean isValidVersion(String currentVersion) {
      // An absent or empty "v" places no version restriction, so every value matches.
      if (TextUtils.isEmpty(this.version)) {
        return true;
      }

      return VersionUtils.matchVersion(currentVersion, this.version);
    }

    @Override
    public String toString() {
      return jsonObject.toString();
    }
  }
}
