// Stand-in for the io.dcloud host SDK's ad loader interface: only the listener types the app names.
package io.dcloud.sdk.core.interfaces;

public interface AOLLoader {
    interface RequestConvertResultListener {
    }

    interface GetConvertResultListener {
    }
}
