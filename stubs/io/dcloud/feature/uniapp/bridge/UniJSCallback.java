// Stand-in for the io.dcloud host SDK: the callback a JavaScript call passes to a native module.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Delivers the answer to the JavaScript side. */
    void invoke(Object data);
}
