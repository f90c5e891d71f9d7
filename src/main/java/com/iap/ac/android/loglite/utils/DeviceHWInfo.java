/*
 * Reads CPU topology and numeric fields from Linux sysfs and procfs text files. Results go into
 * public static caches where -100 means not yet computed and -1 means a failed attempt.
 * getCpuCount fills its cache under the DeviceHWInfo.class lock, which DeviceUtil also takes when
 * it fills the other two caches. findIntByKey and parseIntAt together pull the first number that
 * follows a key at the start of a line.
 */
package com.iap.ac.android.loglite.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceHWInfo {
    /**
     * maxCpuFreqCache holds the largest frequency read, which DeviceUtil divides by 1000 to report
     * MHz.
     */
    public static int maxCpuFreqCache = -100;
    public static long totalMemCache = -100;
    public static int cpuCountCache = -100;

    /**
     * 读取CPU编号范围文件，返回最大编号加1
     *
     * @param filePath
     * @return 读取失败返回-1
     */
    public static int readMaxCpuIndex(String filePath) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        int maxCPUI = -1;
        try {
            inputStream = new FileInputStream(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String infoStr = bufferedReader.readLine();
            if (infoStr != null && infoStr.matches("")) {
                maxCPUI = Integer.valueOf(infoStr.substring(2)) + 1;
            }
        } catch (IOException e) {
            // pass
        } finally {
            // Closing the reader also closes the wrapped stream, so the second close is harmless.
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // pass
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // pass
                }
            }

        }
        return maxCPUI;
    }

    /**
     * Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects cpufreq; a bare
     * "cpu" also passes.
     */
    public static final FileFilter cpuDirFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            String path = file.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    public static int getCpuCount() {
        if (cpuCountCache != -100) {
            return cpuCountCache;
        }

        synchronized (DeviceHWInfo.class) {
            try {
                int cpuCount = -1;

                //先读/sys/devices/system/cpu/possible
                cpuCount = readMaxCpuIndex("/sys/devices/system/cpu/possible");
                cpuCountCache = cpuCount;

                //如果不能,读/sys/devices/system/cpu/present
                if (-1 == cpuCount) {
                    cpuCount = readMaxCpuIndex("/sys/devices/system/cpu/present");
                    cpuCountCache = cpuCount;
                }

                //如果上述都不能正确的返回结果,读取CPU的目录
                if (-1 == cpuCount) {
                    File dir = new File("/sys/devices/system/cpu/");
                    // Counts per-core directories when neither range file gave a result.
                    cpuCount = dir.listFiles(cpuDirFilter).length;
                    cpuCountCache = cpuCount;
                }
                return cpuCount;
            } catch (Throwable e) {
                // Caching -1 makes later calls return -1 without retrying.
                cpuCountCache = -1;
                return -1;
            }

        }
    }

    /**
     * 查找fis流中以key开头的行，并把其后的数字转化为int
     *
     * @return int 查不到或解析异常等返回-1
     */
    public static int findIntByKey(String key, FileInputStream fis) {
        int result = -1;
        byte[] b = new byte[1024];
        try {
            int len = fis.read(b);
            for (int i = 0; i < len; i++) {
                if (b[i] == '\n' || i == 0) {
                    if (b[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < len; j++) {
                        if (b[j] == key.charAt(j - i)) {
                            if (j - i == key.length() - 1) {
                                result = parseIntAt(b, j);
                                // Ends the outer loop once the break leaves the inner one.
                                i = len;//结束外层循环
                                break;
                            }
                        } else {
                            break;
                        }

                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException nfe) {
        }
        return result;
    }

    /**
     * 从字符数组指定index读取int值
     *
     * @return int 查不到返回-1
     */
    public static int parseIntAt(byte[] bytes, int i) {
        for (; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                break;
            }
            if (Character.isDigit(bytes[i])) {
                int v = i + 1;
                while (v < bytes.length && Character.isDigit(bytes[v])) {
                    v++;
                }
                String result = new String(bytes, 0, i, v - i);
                return Integer.parseInt(result);
            }
        }
        return -1;
    }
}
