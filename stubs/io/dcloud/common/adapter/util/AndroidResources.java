// Stand-in for the io.dcloud host's resource utility (host internal): the app reads the target
// SDK level the host records at start; 0 until a host sets it.
package io.dcloud.common.adapter.util;

public class AndroidResources {
    public static int sAppTargetSdkVersion;
}
