// Stand-in for the io.dcloud host's device info utility (host internal): only the member the app calls.
package io.dcloud.common.adapter.util;

import android.view.View;

public class DeviceInfo {
    public static void b(View view) {
    }
}
