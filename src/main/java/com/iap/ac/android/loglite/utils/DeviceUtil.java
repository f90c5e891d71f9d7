/*
 * Derives the highest CPU frequency in MHz and total RAM in MiB, storing raw values in
 * DeviceHWInfo's static caches under the DeviceHWInfo.class lock. Each method checks the cache
 * first: -1 short-circuits to failure, -100 triggers computation, and any other value is converted
 * and returned.
 */
package com.iap.ac.android.loglite.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceUtil {
    /**
     * 获取CPU主频.单位MHz
     *
     * @return -1表示获取失败
     */
    public static int getMaxCpuFreq() {
        //读取各核心最大频率文件
        int maxCpuFreq = DeviceHWInfo.maxCpuFreqCache;
        if (-1 != maxCpuFreq) {
            if (-100 == maxCpuFreq) {
                synchronized (DeviceHWInfo.class) {
                    try {
                        for (int i = 0; i < DeviceHWInfo.getCpuCount(); i++) {
                            String filePath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                            File maxCpuFreqFile = new File(filePath);
                            if (maxCpuFreqFile.exists()) {
                                byte[] freqBytes = new byte[128];
                                FileInputStream fis = new FileInputStream(maxCpuFreqFile);
                                try {
                                    fis.read(freqBytes);
                                    int freqBytesLen = 0;
                                    // Counts leading digit bytes, so "1804800\n" parses as
                                    // 1804800.
                                    for (; Character.isDigit(freqBytes[freqBytesLen]) && freqBytesLen < freqBytes.length; freqBytesLen++) {
                                    }
                                    int cpuFreq = Integer.parseInt(new String(freqBytes, 0, freqBytesLen));
                                    if (cpuFreq > DeviceHWInfo.maxCpuFreqCache) {
                                        DeviceHWInfo.maxCpuFreqCache = cpuFreq;
                                    }
                                } catch (NumberFormatException ne) {
                                } finally {
                                    try {
                                        fis.close();
                                    } catch (Throwable e) {
                                        /*pass*/
                                    }
                                }
                            }
                        }
                        // 读取cpu硬件信息文件
                        if (DeviceHWInfo.maxCpuFreqCache == -100) {
                            FileInputStream cpuinfoFis = new FileInputStream("/proc/cpuinfo");
                            try {
                                // Scaled by 1000 so the final division restores it; a -1 lookup
                                // becomes -1000, fails the comparison and leaves the cache at
                                // -100, so a later call tries again.
                                int freq = DeviceHWInfo.findIntByKey("", cpuinfoFis) * 1000;
                                if (freq > DeviceHWInfo.maxCpuFreqCache) {
                                    DeviceHWInfo.maxCpuFreqCache = freq;
                                }
                            } finally {
                                try {
                                    cpuinfoFis.close();
                                } catch (Throwable e) {
                                    /*pass*/
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An IOException, such as a file vanishing between exists and open, caches
                        // -1, so later calls return -1 at once.
                        DeviceHWInfo.maxCpuFreqCache = -1;
                    }
                }
            }
            // A cache still at -100 here yields -1 below, because only positive values are
            // converted.
            maxCpuFreq = DeviceHWInfo.maxCpuFreqCache;
        }

        return maxCpuFreq > 0 ? (maxCpuFreq / 1000) : -1;
    }

    /**
     * 获取1M=1024*1024字节的总内存 单位M
     *
     * @return -1表示获取失败
     */
    public static long getTotalMemory(Context context) {
        long mem = 0;

        if (DeviceHWInfo.totalMemCache == -1) {
            return -1;
        }

        if (DeviceHWInfo.totalMemCache != -100) {//已经计算过
            mem = DeviceHWInfo.totalMemCache;
        } else {//首次计算
            synchronized (DeviceHWInfo.class) {
                try {
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    ((ActivityManager) context.getSystemService(
                            Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
                    mem = memInfo.totalMem;
                    DeviceHWInfo.totalMemCache = mem;
                } catch (Throwable w) {
                    DeviceHWInfo.totalMemCache = -1;
                    return -1;
                }
            }
        }
        return mem > 0 ? (mem / (1024 * 1024)) : -1;
    }
}
