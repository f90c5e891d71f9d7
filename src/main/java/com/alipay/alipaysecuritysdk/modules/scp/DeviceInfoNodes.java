/*
 * Builds one set of device-information node models from a single Context plus caller-supplied
 * identifiers and exposes the retained models as public fields for other code to read.
 * AlipayNodeModel, RootNodeModel and TaobaoNodeModel are constructed but never stored. The sensor
 * node is started only when the final flag is set.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import com.alipay.alipaysecuritysdk.rds.v2.model.AlipayNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.DevNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.EnvNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.LocNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.RootNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.SdkNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.SensorNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.TaobaoNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.UaNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.UsrNodeModel;

public class DeviceInfoNodes {
	public DevNodeModel devNode;
	public EnvNodeModel envNode;
	public LocNodeModel locNode;
	public SdkNodeModel sdkNode;
	public SensorNodeModel sensorNode;
	public UaNodeModel uaNode;
	public UsrNodeModel usrNode;

	public DeviceInfoNodes(Context context, String appID, String appVersion, String appName, String tid, String userId, String utdid, String deviceToken, String prodKey, String channel, String userNick, boolean bool) {
		// Created and dropped at once, like the RootNodeModel and TaobaoNodeModel below, so only
		// what the constructor itself does persists.
		new AlipayNodeModel(context);
		this.devNode = new DevNodeModel(context, appID, appVersion, appName, tid, userId);
		this.envNode = new EnvNodeModel(context);
		this.locNode = new LocNodeModel(context);
		new RootNodeModel(context);
		this.sdkNode = new SdkNodeModel(context);
		this.sensorNode = new SensorNodeModel(context);
		new TaobaoNodeModel(context);
		this.uaNode = new UaNodeModel(context);
		this.usrNode = new UsrNodeModel(context, utdid, deviceToken, prodKey, channel, userNick);
		// Starting runs only after every node exists, so sensorNode is already assigned. With bool
		// false the sensor node is built but never started.
		if (bool) {
			this.sensorNode.start(context);
		}
	}
}
