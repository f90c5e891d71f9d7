// Stand-in for the security SDK's native edge engine (JNI library, not available here): an event
// is accepted once the SCP framework stand-in is initialized, else it fails with code 1.
package com.alipay.edge.impl;

import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;
import com.alipay.edge.face.EdgeException;

public class EdgeNativeBridge {
    public static void scpInvokeEvent(int eventId) throws EdgeException {
        if (!ScpJNIBridge.initialized) {
            throw new EdgeException(1);
        }
    }
}
