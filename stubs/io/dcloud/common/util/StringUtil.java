// Stand-in for the io.dcloud host's string utility: the format call the app makes.
package io.dcloud.common.util;

public class StringUtil {
    public static String format(String format, Object[] args) {
        return String.format(format, args);
    }
}
