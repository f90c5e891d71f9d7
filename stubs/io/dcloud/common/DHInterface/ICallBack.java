// Stand-in for the io.dcloud host SDK's callback interface: the one member the app calls.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
