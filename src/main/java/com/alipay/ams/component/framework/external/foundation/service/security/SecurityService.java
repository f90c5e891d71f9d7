/*
 * Bridges a product configuration change to the security SDK layer: init stores the context (held
 * weakly), configuration, bizId and options, and initSecurity or preInitSecurity then start a
 * per-scene SecurityServiceInternal instance. The scene comes from the product code and product
 * scene of the BridgeMessage carried in a ConfigChange payload, and the tryGet methods use the
 * same derivation to read codes and tokens from that scene's instance. init must run before any
 * other call, since every path reads the configuration, bizId or context reference it sets. The
 * shared initialized flag lets repeat initSecurity calls report true without initialising again.
 */
package com.alipay.ams.component.framework.external.foundation.service.security;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.ams.component.framework.foundation.service.security.SecurityPreloadConfig;
import com.alipay.ams.component.framework.foundation.service.security.SecurityServiceInternal;
import com.alipay.ams.component.framework.security.SecurityServiceConfig;

import java.lang.ref.WeakReference;

import unnamed.BridgeMessage;
import unnamed.BridgeModule;
import unnamed.ConfigChange;
import unnamed.ConfigContext;
import unnamed.ConfigLookup;
import unnamed.InitOptions;
import unnamed.Logger;
import unnamed.PreloadListener;
import unnamed.RemoteConfigManager;
import unnamed.ResultCallback;
import unnamed.SecurityConfig;
import unnamed.ServiceHolder;
import unnamed.TrackingEvent;
import unnamed.WebUtils;

public class SecurityService implements BridgeModule {
    public static String TAG = "SecurityService";
    public final ServiceHolder holder;
    ConfigContext configuration;
    /**
     * Held weakly so this module does not keep the Context alive; every later use calls get(),
     * which yields null once the Context has been collected.
     */
    WeakReference<Context> contextWeakReference;
    public InitOptions initOptions;
    public String scene;
    public String bizId;
    /**
     * Set only from the initWithCallback result, so it stays false until a call succeeds, and a
     * failed init leaves later calls free to try again.
     */
    public boolean initialized = false;

    public SecurityService(ServiceHolder serviceHolder) {
        this.holder = serviceHolder;
    }

    @Override
    public void init(Context context, ConfigContext configuration, String bizId, InitOptions initOptions) {
        this.configuration = configuration;
        this.contextWeakReference = new WeakReference<>(context);
        this.initOptions = initOptions;
        this.bizId = bizId;

    }

    /**
     * 全局初始化
     */
    public void initSecurity(ConfigChange productTypeChange, ResultCallback callback) {
        // Checked first so the opt-out case is tracked even when the payload carries no message.
        boolean isNotSecurityScene = ConfigLookup.getBoolean(configuration, "disableSecurityFeature");
        if (isNotSecurityScene) {
            new TrackingEvent(bizId, "sdk_event_security_unneeded_scenarios").send();
        }
        BridgeMessage message = (BridgeMessage) productTypeChange
            .sessionResult
            .owner;
        // Both a missing message and the opt-out report false to the caller without touching the
        // security SDK.
        if (message == null || isNotSecurityScene) {
            callback.callback(false);
            return;
        }
        // Short-circuits repeat calls once an earlier init reported success; the scene field then
        // keeps the value computed by that earlier call.
        if (initialized) {
            callback.callback(true);
            return;
        }
        String productType = message.productCode;
        scene = SecurityServiceConfig.getSceneByProductInfo(productType, message.productScene);
        // Looked up before the choice below, so the stored parameters are read even when the
        // payload's own parameters win.
        SecurityConfig securityConfigParam1 = SecurityServiceConfig.getInitParamByProductScene(bizId, contextWeakReference.get(), productType);
        SecurityConfig securityConfigParam2 = (SecurityConfig) productTypeChange
            .sessionResult
            .state;
        SecurityConfig finalParam = null;
        // Payload parameters that carry a config take precedence and are saved under the product
        // type, so a later call whose payload has no config falls back to what was saved here.
        if (securityConfigParam2.config != null) {
            SecurityServiceConfig.saveInitParamByProductScene(contextWeakReference.get(), productType, securityConfigParam2);
            finalParam = securityConfigParam2;
        } else {
            finalParam = securityConfigParam1;
        }
        // Runs on the application context rather than the stored Context; the result is recorded
        // in initialized before it is forwarded to the caller.
        SecurityServiceInternal
            .getInstance(scene)
            .initWithCallback(
                false,
                contextWeakReference.get().getApplicationContext(),
                finalParam,
                configuration,
                bizId,
                new ResultCallback<Boolean>() {
                    @Override
                    public void callback(Boolean aBoolean) {
                        initialized = aBoolean;
                        callback.callback(aBoolean);
                    }
                }
            );
    }

    /**
     * Same flow as initSecurity for callers that do not need the outcome; the initialized flag is
     * still updated.
     */
    public void initSecurityAndIgnoreResult(ConfigChange productTypeChange) {
        initSecurity(productTypeChange, new ResultCallback() {
            @Override
            public void callback(Object o) {
                // no-op, ignore result
            }
        });
    }

    /**
     * 配置加载完成后预初始化 Security，未加载时先登记监听
     */
    public void preInitSecurity() {
        try {
            // Deferred work: skips init when a preload config exists and is disabled for the given
            // version string, otherwise reads stored parameters for the configured product info
            // and starts the scene they name synchronously.
            PreloadListener preloadListener = new PreloadListener() {
                @Override
                public void onLoad() {
                    SecurityPreloadConfig.ProductConfig config =
                        null;
                    /**
                     * check security sdk init whether should ignore or not
                     */
                    config = SecurityPreloadConfig.getCheckoutAppPreloadConfig(holder, configuration.productScene, "2.1.0");
                    // A null config is not treated as disabled, so init goes ahead when no preload
                    // entry exists.
                    if (config != null && !config.isEnable("2.1.0")) {
                        Logger.info(TAG, "ignore security init");
                        return;
                    }
                    /**
                     * if should not ignore then go on.
                     */
                    SecurityConfig securityConfigParam1 = SecurityServiceConfig.getInitParamByProductScene(contextWeakReference.get(), configuration.productScene);
                    if (securityConfigParam1 != null) {
                        String scene = securityConfigParam1.scene;
                        // No init when the stored parameters name no scene, since the scene
                        // selects which SecurityServiceInternal instance is used.
                        if (!TextUtils.isEmpty(scene)) {
                            SecurityServiceInternal.getInstance(scene).initSync(true, contextWeakReference.get(), securityConfigParam1, "default", configuration);
                        }
                    }
                }
            };
            RemoteConfigManager configManager = holder.configManager;
            // If remote config is already loaded the listener runs inline now; otherwise it is
            // queued in pendingCallbacks for the manager to run later.
            if (configManager.loaded) {
                preloadListener.onLoad();
                return;
            }
            configManager.pendingCallbacks.add(preloadListener);
        } catch (Exception e) {
            WebUtils.logExceptionForApp(
                bizId,
                "init security SDK#exception", e
            );
        }
    }


    @Override
    public void update(ConfigChange change) {

    }

    @Override
    public void destroy(String instanceId) {

    }


    public String tryGetSecurityCode(ConfigChange configChange) {
        if (!hasMessage(configChange)) {
            return null;
        }
        return SecurityServiceInternal.getInstance(resolveScene(configChange)).getSecurityCode();
    }

    public String tryGetGaid(ConfigChange productTypeChange) {
        if (!hasMessage(productTypeChange)) {
            return null;
        }
        return SecurityServiceInternal.getInstance(resolveScene(productTypeChange)).getGaid();
    }

    public String tryGetApdIdToken(ConfigChange configChange) {
        if (!hasMessage(configChange)) {
            return null;
        }
        return SecurityServiceInternal.getInstance(resolveScene(configChange)).getApdidToken();
    }

    private static boolean hasMessage(ConfigChange change) {
        return change.sessionResult.owner != null;
    }

    /**
     * Derives the scene exactly as initSecurity does, so the tryGet methods reach the same
     * instance that initSecurity set up for that product.
     */
    public final String resolveScene(ConfigChange change) {
        BridgeMessage message = (BridgeMessage) change
            .sessionResult
            .owner;
        return SecurityServiceConfig.getSceneByProductInfo(message.productCode, message.productScene);
    }

    @Override
    public String tag() {
        return TAG;
    }
}
