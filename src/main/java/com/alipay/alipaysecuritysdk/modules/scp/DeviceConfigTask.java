/*
 * Fetches a scene's device configuration on a worker thread and hands the outcome back through a
 * shared String array and a CountDownLatch. The caller waits on the latch, then reads slot 0 for
 * the processed dynamic value or slot 1 for a status code.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.tool.StringTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DeviceConfigTask implements Runnable {
    public final Context context;
    public final CountDownLatch latch;
    public final String scene;
    /**
     * Needs at least two slots. Slot 0 receives the dynamic value. Slot 1 receives 4 when there is
     * no result data and 3 when the processed value is blank. An exception writes neither slot.
     */
    public final String[] result;

    public DeviceConfigTask(ScpRegistry scpRegistry, Context context, String scene, String[] result, CountDownLatch latch) {
        this.context = context;
        this.scene = scene;
        this.result = result;
        this.latch = latch;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                DeviceConfigRequest request = new DeviceConfigRequest();

                Map<String, String> devEnvInfo = SdkContextHolder.getInstance().deviceInfoProvider.getSimpleDeviceInfo(context);
                request.os = "android";
                request.apdid = "";

                if (request.deviceDataMap == null) {
                    request.deviceDataMap = new HashMap<>();
                }
                request.deviceDataMap.putAll(devEnvInfo);

                DeviceConfigResult configResult = ScpUtils.requestDeviceConfig(context, scene, request);

                if (configResult == null || configResult.resultData == null) {
                    result[1] = String.valueOf(4);
                    return;
                }
                String dynamic = SdkContextHolder.getInstance().dynamicProcessor.process(scene, configResult.resultData.get("dynamic"));

                if (!StringTool.isBlank(dynamic)) {
                    result[0] = dynamic;
                    // The processed value is also saved in the si_pref preferences before
                    // returning.
                    ScpUtils.writePreference(context, "si_pref", "76e4", dynamic);
                    return;
                }
                result[1] = String.valueOf(3);
            } catch (Exception e) {
                // a failed request leaves the result slots unchanged
            }

        } finally {
            // Counted down on every exit, so a failure here never leaves the waiting caller
            // blocked.
            latch.countDown();
        }
    }
}
